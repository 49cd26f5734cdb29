/*
 * Every call looks up the default SharedPreferences again, so callers pass only a context and a
 * key. A write uses apply, which updates memory at once and saves to disk in the background, so an
 * immediate read sees it.
 */
package com.solrolix.util;

import android.content.Context;
import android.preference.PreferenceManager;

/**
 * Strings kept in the app's default shared preferences.
 */
public class DefaultPreferenceUtil {
    public static String getString(Context context, String key, String defValue) {
        return PreferenceManager.getDefaultSharedPreferences(context).getString(key, defValue);
    }

    public static void setString(Context context, String key, String value) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString(key, value).apply();
    }
}
