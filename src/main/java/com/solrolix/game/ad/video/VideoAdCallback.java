package com.solrolix.game.ad.video;

/**
 * Receives a rewarded video network's results: watchComplete gets 0 completed, 1 cancelled, 2 error.
 */
public interface VideoAdCallback {
    void watchComplete(int result);

    void adLoaded();
}
