/* Stand-in for Google Mobile Ads, which can't be had here: only the members this game calls. */
package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;

/** An ad is filled at once by loadAd; show plays it, reported as "interstitial shown", and closes it. */
public class InterstitialAd {
    private AdListener mListener;
    private boolean mLoaded;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener listener) {
        mListener = listener;
    }

    public boolean isLoaded() {
        return mLoaded;
    }

    public void loadAd(AdRequest request) {
        mLoaded = true;
        Log.i("ads", "interstitial loaded");
    }

    public void show() {
        if (!mLoaded) {
            return;
        }
        mLoaded = false;
        Log.i("ads", "interstitial shown");
        if (mListener != null) {
            mListener.onAdClosed();
        }
    }
}
