/* Stand-in for the Vungle SDK, which can't be had here: only the members this game calls. */
package com.vungle.publisher;

import android.content.Context;
import android.util.Log;

/** An ad is playable once init has run, and the next one is there as soon as one ends. */
public class VunglePub {
    private static final VunglePub INSTANCE = new VunglePub();
    private static final int VIDEO_MILLIS = 30000;

    /** For a test's own call: the viewer leaves each video before its end. */
    public boolean viewerSkips;
    private boolean mPlayable;
    private EventListener[] mListeners = new EventListener[0];

    public static VunglePub getInstance() {
        return INSTANCE;
    }

    public void init(Context context, String appId) {
        mPlayable = true;
    }

    public void setEventListeners(EventListener... listeners) {
        mListeners = listeners;
    }

    public boolean isAdPlayable() {
        return mPlayable;
    }

    public void playAd(AdConfig config) {
        Log.i("ads", "Vungle video shown");
        for (EventListener listener : mListeners) {
            listener.onAdStart();
            listener.onVideoView(!viewerSkips, viewerSkips ? VIDEO_MILLIS / 3 : VIDEO_MILLIS, VIDEO_MILLIS);
            listener.onAdEnd(!viewerSkips, false);
        }
    }

    public void onPause() {
    }

    public void onResume() {
    }
}
