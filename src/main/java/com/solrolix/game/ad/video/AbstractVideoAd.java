/*
 * Base for one rewarded-video network. onCreate stores the activity, app ID and callback that
 * subclasses use, and the protected helpers turn network events into VideoAdCallback calls.
 * watchComplete reports 0 for a finished view, watchCancelled reports 1 and watchError reports 2.
 */
package com.solrolix.game.ad.video;

import android.app.Activity;

public abstract class AbstractVideoAd {
    protected Activity _activity;
    protected String _appID;
    protected VideoAdCallback _callBack;


    /**
     * Subclasses override this and call super first, so these fields are set before their SDK
     * setup reads them.
     */
    public void onCreate(Activity activity, String appID, VideoAdCallback callback) {
        _activity = activity;
        _callBack = callback;
        _appID = appID;
    }

    public abstract void preload();

    protected void adLoaded() {
        if (_callBack != null) {
            _callBack.adLoaded();
        }
    }

    protected void watchComplete() {
        if (_callBack != null) {
            _callBack.watchComplete(0);
        }
    }

    protected void watchError() {
        if (_callBack != null) {
            _callBack.watchComplete(2);
        }
    }

    protected void watchCancelled() {
        if (_callBack != null) {
            _callBack.watchComplete(1);
        }
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public abstract boolean isAdReady();

    public abstract void showVideoAd();

    //设置userID
    public abstract void setUserID(String pixelID);

    public abstract String name();
}
