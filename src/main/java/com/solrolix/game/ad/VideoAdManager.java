/*
 * Chooses between Vungle and AppLovin rewarded video using AdRatioManager's weights, so
 * AdRatioManager.init should run first or every weight reads 0. init fills ADS once, keyed by each
 * manager's name(). A zero Vungle weight stores null under "vungle", so the code that touches
 * Vungle checks for null, while AppLovin is created unconditionally. Each show draws a fresh
 * weighted order, then plays the first network that reports ready and falls back to the second.
 * Pause and resume reach only Vungle.
 */
package com.solrolix.game.ad;

import android.app.Activity;
import android.util.Log;

import com.solrolix.game.ad.video.AbstractVideoAd;
import com.solrolix.game.ad.video.ApplovinManager;
import com.solrolix.game.ad.video.VideoAdCallback;
import com.solrolix.game.ad.video.VungleManager;

import java.util.HashMap;
import java.util.Random;

/**
 * 激励视频广告管理
 */
public class VideoAdManager {
    /**
     * Static and shared by all calls; calling init again replaces the entries with newly created
     * managers.
     */
    private static HashMap<String, AbstractVideoAd> ADS = new HashMap<>();

    public static void init(final Activity activity, VideoAdCallback callback) {

        int vungleRatio = AdRatioManager.getVideoRatio("vungle");
        Log.e("dh", "vungleRatio=" + vungleRatio);

        // The Vungle SDK is not initialised at all when its weight is 0.
        if (vungleRatio == 0) {
            ADS.put("vungle", null);
        } else {

            final String vungleAppID = "YOUR_VUNGLE_APP_ID";

            final VungleManager vungleManager = new VungleManager();
            vungleManager.onCreate(activity, vungleAppID, callback);

            ADS.put(vungleManager.name(), vungleManager);
        }

        final String appLovinAppID = "";

        ApplovinManager applovinManager = new ApplovinManager();
        applovinManager.onCreate(activity, appLovinAppID, callback);

        ADS.put(applovinManager.name(), applovinManager);
    }

    /**
     * Weighted pick of the network to try first. Example: 20 and 50 give a value in 0..69; below 20
     * puts Vungle first, in about 20 of every 70 calls. When both ratios are 0, AppLovin goes first.
     */
    private static AbstractVideoAd[] getShowOrder() {
        int vungleRatio = AdRatioManager.getVideoRatio("vungle");
        int applovinRatio = AdRatioManager.getVideoRatio("applovin");

        Log.e("dh", vungleRatio + " " + applovinRatio);

        Random random = new Random();
        // nextInt rejects a bound of 0, so the sum is checked first.
        int value = vungleRatio + applovinRatio > 0 ? random.nextInt(vungleRatio + applovinRatio) : 0;

        Log.e("dh", "value=" + value);

        AbstractVideoAd[] array = new AbstractVideoAd[2];

        if (value < vungleRatio) {
            array[0] = ADS.get("vungle");
            array[1] = ADS.get("applovin");

            Log.e("dh", "vungle, applovin");
        } else {
            array[0] = ADS.get("applovin");
            array[1] = ADS.get("vungle");

            Log.e("dh", "applovin, vungle");
        }
        return array;
    }

    public static void setUserID(String pixelID) {
        AbstractVideoAd vungle = ADS.get("vungle");
        if (vungle != null) {
            vungle.setUserID(pixelID);
        }

        AbstractVideoAd applovin = ADS.get("applovin");
        applovin.setUserID(pixelID);
    }

    public static void showVideoAd() {
        showVideoAd("");
    }

    /**
     * placementID is unused; when neither network is ready nothing plays and no callback fires.
     */
    public static void showVideoAd(String placementID) {
        AbstractVideoAd[] array = getShowOrder();
        // AppLovin's isAdReady also starts a preload when it returns false, so a miss here begins
        // the next load.
        if (array[0] != null && array[0].isAdReady()) {
            array[0].showVideoAd();
        } else if (array[1] != null && array[1].isAdReady()) {
            array[1].showVideoAd();
        }
    }

    /**
     * placementID is ignored; the result is true when either network can play.
     */
    public static boolean isAdReady(String placementID) {
        AbstractVideoAd vungle = ADS.get("vungle");
        return (vungle != null && vungle.isAdReady()) || ADS.get("applovin").isAdReady();
    }

    public static boolean isAdReady() {
        return isAdReady("");
    }

    public static void onResume() {
        AbstractVideoAd vungle = ADS.get("vungle");
        if (vungle != null) {
            vungle.onResume();
        }
    }

    public static void onPause() {
        AbstractVideoAd vungle = ADS.get("vungle");
        if (vungle != null) {
            vungle.onPause();
        }
    }
}
