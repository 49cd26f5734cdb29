/*
 * Sets up AdMob banner and interstitial ads. The constructor starts Mobile Ads initialisation with
 * a listener that does nothing. The ad objects are static, so every GGAd instance shares one
 * banner and one interstitial. initInterstitial must run before showInterstitial, which does
 * nothing otherwise. The interstitial listener loads a fresh ad each time one is closed, so the
 * next show can find one ready.
 */
package com.solrolix.util;

import android.app.Activity;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

public class GGAd {
    private static final String GGADBannerID = "YOUR_ADMOB_BANNER_UNIT_ID";// banner
    private static final String GGADInterstitialID = "YOUR_ADMOB_INTERSTITIAL_UNIT_ID";// interstitial

    private static AdView mGGADBanner = null;
    private static InterstitialAd mGGADInterstitial = null;

    public GGAd(Activity context) {
        MobileAds.initialize(context, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus status) {

            }
        });
    }

    /**
     * A null container returns before any banner is built. The banner is created and loaded only
     * on the first call, and later calls add the same view again. That view must not still be
     * attached elsewhere, since Android rejects a child that already has a parent.
     */
    public void initBanner(Activity context, RelativeLayout adContainer) {
        if (adContainer == null)
            return;
        if (mGGADBanner == null) {
            mGGADBanner = new AdView(context);
            mGGADBanner.setAdUnitId(GGADBannerID);
            mGGADBanner.setAdSize(AdSize.BANNER);
            AdRequest adRequest = new AdRequest.Builder().build();
            mGGADBanner.loadAd(adRequest);

        }
        adContainer.addView(mGGADBanner);
    }

    public void initInterstitial(Activity context) {
        // Returns at once after the first call, so the listener and the first load are set up only
        // once.
        if (mGGADInterstitial != null) {
            return;
        }
        mGGADInterstitial = new InterstitialAd(context);
        mGGADInterstitial.setAdUnitId(GGADInterstitialID);
        mGGADInterstitial.setAdListener(new NGInterstitialGGAdListener());

        if (!mGGADInterstitial.isLoaded()) {
            AdRequest adRequest = new AdRequest.Builder().build();
            mGGADInterstitial.loadAd(adRequest);
        }
    }

    /**
     * Does nothing while no ad is loaded, and the caller gets no signal of that.
     */
    public void showInterstitial() {
        if (mGGADInterstitial != null &&
                mGGADInterstitial.isLoaded()) {
            mGGADInterstitial.show();
        }
    }

    private class NGInterstitialGGAdListener extends AdListener {
        @Override
        public void onAdClosed() {
            if (mGGADInterstitial != null &&
                    !mGGADInterstitial.isLoaded()) {
                AdRequest adRequest = new AdRequest.Builder().build();
                mGGADInterstitial.loadAd(adRequest);
            }
        }
    }
}
