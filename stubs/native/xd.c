/*
 * Stand-in for the native game libxd.so (C++ on Cocos2d-x), which can't be had here. It implements
 * xd's native methods and reports each call through android.util.Log, tag "xd", such as
 * "videoAdsFinish 1". getGPK returns the system property xd.gpk; the stand-in holds no key.
 */
#include <jni.h>
#include <stdio.h>

#define XD(name) Java_com_solrolix_castle_defense_invasion_xd_##name

static void report(JNIEnv *env, const char *text) {
    jclass log = (*env)->FindClass(env, "android/util/Log");
    jmethodID i = (*env)->GetStaticMethodID(env, log, "i", "(Ljava/lang/String;Ljava/lang/String;)I");
    (*env)->CallStaticIntMethod(env, log, i, (*env)->NewStringUTF(env, "xd"), (*env)->NewStringUTF(env, text));
}

static void reportInt(JNIEnv *env, const char *name, jint value) {
    char text[64];
    snprintf(text, sizeof text, "%s %d", name, (int) value);
    report(env, text);
}

static void reportStrings(JNIEnv *env, const char *name, int count, jstring *values) {
    char text[2048];
    int used = snprintf(text, sizeof text, "%s", name);
    for (int k = 0; k < count; k++) {
        const char *s = values[k] ? (*env)->GetStringUTFChars(env, values[k], NULL) : NULL;
        if (used < (int) sizeof text)
            used += snprintf(text + used, sizeof text - used, " %s", s ? s : "null");
        if (s)
            (*env)->ReleaseStringUTFChars(env, values[k], s);
    }
    report(env, text);
}

JNIEXPORT void JNICALL XD(envInit)(JNIEnv *env, jobject self) {
    report(env, "envInit");
}

JNIEXPORT void JNICALL XD(videoAdsFinish)(JNIEnv *env, jobject self, jint completed) {
    reportInt(env, "videoAdsFinish", completed);
}

JNIEXPORT void JNICALL XD(switchLanguage)(JNIEnv *env, jobject self, jint language) {
    reportInt(env, "switchLanguage", language);
}

JNIEXPORT void JNICALL XD(hasRated)(JNIEnv *env, jobject self, jint level) {
    reportInt(env, "hasRated", level);
}

JNIEXPORT void JNICALL XD(playerNameSet)(JNIEnv *env, jobject self, jstring name) {
    reportStrings(env, "playerNameSet", 1, &name);
}

JNIEXPORT void JNICALL XD(gpNotify)(JNIEnv *env, jobject self, jstring item, jstring order,
                                     jstring devData, jstring token) {
    jstring values[] = {item, order, devData, token};
    reportStrings(env, "gpNotify", 4, values);
}

JNIEXPORT jstring JNICALL XD(getGPK)(JNIEnv *env, jobject self) {
    report(env, "getGPK");
    jclass system = (*env)->FindClass(env, "java/lang/System");
    jmethodID getProperty = (*env)->GetStaticMethodID(env, system, "getProperty",
                                                      "(Ljava/lang/String;)Ljava/lang/String;");
    return (jstring) (*env)->CallStaticObjectMethod(env, system, getProperty,
                                                    (*env)->NewStringUTF(env, "xd.gpk"));
}
