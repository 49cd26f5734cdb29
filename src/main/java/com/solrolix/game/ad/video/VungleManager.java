/*
 * Adapts the Vungle SDK singleton to AbstractVideoAd. onCreate initialises VunglePub with the app
 * ID, registers the listener and marks the shared AdConfig as incentivized. showVideoAd plays with
 * that config on the UI thread. In the listener, becoming playable reports loaded, an end reports
 * complete or cancelled according to wasSuccessfulView, and unavailability reports an error. Pause
 * and resume are forwarded to the SDK.
 */
package com.solrolix.game.ad.video;

import android.app.Activity;
import android.util.Log;

import com.vungle.publisher.AdConfig;
import com.vungle.publisher.EventListener;
import com.vungle.publisher.VunglePub;

/**
 * Vungle管理
 */
public class VungleManager extends AbstractVideoAd {
    final VunglePub vunglePub = VunglePub.getInstance();
    /**
     * One AdConfig is reused for every play, so a user ID set by setUserID stays on it for later
     * plays.
     */
    final AdConfig overrideConfig = new AdConfig();


    @Override
    public void onCreate(Activity activity, String appID, VideoAdCallback callback) {
        super.onCreate(activity, appID, callback);

        vunglePub.init(activity, appID);
        Log.e("dh", "Vungle init");
        vunglePub.setEventListeners(vungleListener);
        overrideConfig.setIncentivized(true);
    }

    /**
     * Built when the object is constructed, before onCreate registers it.
     */
    private final EventListener vungleListener = new EventListener() {

        @Override
        public void onAdUnavailable(String reason) {
            Log.e("dh", "vungle, onAdUnavailable");
            watchError();
        }

        @Override
        public void onAdStart() {
            Log.e("dh", "vungle, onAdStart");
        }

        @Override
        public void onAdPlayableChanged(boolean isAdPlayable) {
            // Only the change to playable is reported; losing playability sends nothing.
            if (isAdPlayable) {
                adLoaded();
            }
        }

        @Override
        public void onVideoView(boolean isCompleteView, int watchedMillis, int videoDurationMillis) {
            Log.e("dh", "vungle, onVideoView,isCompletedView=" + isCompleteView);
        }

        @Override
        public void onAdEnd(boolean wasSuccessfulView, boolean wasCallToActionClicked) {

            Log.e("dh", "vungle, onAdEnd, wasCallToActionClicked is "
                    + wasCallToActionClicked);

            // An unsuccessful view, such as an early exit, is reported as cancelled (1) rather
            // than as an error.
            if (wasSuccessfulView) {
                watchComplete();
            } else {
                watchCancelled();
            }
        }
    };

    @Override
    public boolean isAdReady() {
        boolean ready = vunglePub.isAdPlayable();
        Log.e("dh", "vungle ready=" + ready);
        return ready;
    }

    @Override
    public void onPause() {
        vunglePub.onPause();
    }

    @Override
    public void onResume() {
        vunglePub.onResume();

    }

    @Override
    public void showVideoAd() {
        Log.e("dh", "show Vungle videoAd");
        _activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                vunglePub.playAd(overrideConfig);
            }
        });
    }

    @Override
    public void setUserID(String pixelID) {
        overrideConfig.setIncentivizedUserId(pixelID);
    }

    @Override
    public String name() {
        return "vungle";
    }

    @Override
    public void preload() {
    }
}
