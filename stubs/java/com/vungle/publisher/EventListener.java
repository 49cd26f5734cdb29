/* Stand-in for the Vungle SDK, which can't be had here: only the members this game calls. */
package com.vungle.publisher;

public interface EventListener {
    void onAdUnavailable(String reason);

    void onAdStart();

    void onAdPlayableChanged(boolean isAdPlayable);

    void onVideoView(boolean isCompleteView, int watchedMillis, int videoDurationMillis);

    void onAdEnd(boolean wasSuccessfulView, boolean wasCallToActionClicked);
}
