/*
 * Puts AppLovin's incentivized interstitial behind AbstractVideoAd. onCreate initialises the SDK,
 * creates the ad object and starts a preload. Load results only reach the log, never the callback.
 * A new preload starts when isAdReady finds nothing ready and after each ad is hidden, and hiding
 * is reported as a completed watch.
 */
package com.solrolix.game.ad.video;

import android.app.Activity;
import android.util.Log;

import com.applovin.adview.AppLovinIncentivizedInterstitial;
import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdDisplayListener;
import com.applovin.sdk.AppLovinAdLoadListener;
import com.applovin.sdk.AppLovinSdk;

public class ApplovinManager extends AbstractVideoAd implements AppLovinAdDisplayListener {

    /**
     * Created in onCreate; every other method assumes onCreate has already run.
     */
    AppLovinIncentivizedInterstitial myIncent;

    AppLovinAdLoadListener appLovinAdLoadListener = new AppLovinAdLoadListener() {
        @Override
        public void adReceived(AppLovinAd appLovinAd) {
            Log.e("dh", "AppLovinAd adReceived，ready=" + myIncent.isAdReadyToDisplay());
        }

        @Override
        public void failedToReceiveAd(int errorCode) {
            Log.e("dh", "AppLovinAd failedToReceiveAd");
        }
    };

    @Override
    public void onCreate(Activity activity, String appID, VideoAdCallback callback) {
        super.onCreate(activity, appID, callback);
        // Initialize the AppLovin SDK
        AppLovinSdk.initializeSdk(_activity);

        // Instantiate an "Incentivized Interstitial" Ad
        myIncent = AppLovinIncentivizedInterstitial.create(activity);

        // Preload Incentivized Ad
        myIncent.preload(appLovinAdLoadListener);
    }

    public void showVideoAd(){
        Log.e("dh", "show Applovin videoAd");
        _activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // This object is the display listener, so adHidden below runs when the ad closes.
                myIncent.show(_activity, null, null, ApplovinManager.this);
            }
        });
    }

    public boolean isAdReady(){
        boolean ready = myIncent.isAdReadyToDisplay();
        Log.e("dh", "appLovin ready=" + ready);
        // preload again
        if (!ready){
            myIncent.preload(appLovinAdLoadListener);
        }
        return ready;
    }

    @Override
    public void adDisplayed(AppLovinAd appLovinAd) {
        Log.e("dh", "Applovin adDisplayed");
    }

    @Override
    public void adHidden(AppLovinAd appLovinAd) {
        Log.e("dh", "adHidden");
        // The two null arguments to show leave no reward or playback listener. Every close is
        // therefore reported as complete, even an early one.
        this.watchComplete();

        //Preload New Ad
        myIncent.preload(appLovinAdLoadListener);
    }

    @Override
    public void setUserID(String pixelID) {
        myIncent.setUserIdentifier(pixelID);
    }

    @Override
    public String name() {
        return "applovin";
    }

    /**
     * Empty; loading is driven by onCreate, isAdReady and adHidden instead.
     */
    @Override
    public void preload() {
    }

}
