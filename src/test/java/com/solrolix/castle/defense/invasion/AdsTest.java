/*
 * Robolectric tests that start xd and judge its ads only by what is logged under the "xd" and
 * "ads" tags and by the banner view's layout. They cover which video network plays for a saved
 * ratio, that a skipped or unavailable video gives no reward, where the banner is anchored and how
 * large it is, and that showing an interstitial is followed by another load. Video cases store the
 * ratio and clear the log before each start, so each case sees only its own messages.
 */
package com.solrolix.castle.defense.invasion;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.solrolix.util.DefaultPreferenceUtil;
import com.vungle.publisher.VunglePub;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AdsTest {
    /** Starts the game with the video ratio a former server reply saved. */
    private static xd startWithRatio(String ratio) {
        ShadowLog.clear();
        // Written before Game.start, because the test expects the stored ratio to be read when the
        // activity is created.
        DefaultPreferenceUtil.setString(RuntimeEnvironment.getApplication(), "VIDEO_RATIO_KEY", ratio);
        return Game.start();
    }

    @Test
    public void rewardedVideoReachesTheGame() {
        // All weight to inmobi, which has no network here: AppLovin, always created, still plays.
        String[][] cases = {{"0_100_0", "Vungle video shown"}, {"0_0_100", "AppLovin video shown"},
                {"100_0_0", "AppLovin video shown"}};
        for (String[] c : cases) {
            xd game = startWithRatio(c[0]);
            assertEquals(1, game.isVideoAdsReady());
            game.watchVideoAds();
            assertTrue(Game.logged("ads").contains(c[1]));
            // The test expects a fully watched video to send videoAdsFinish 1 to the native side
            // right after envInit.
            assertEquals(List.of("envInit", "videoAdsFinish 1"), Game.logged("xd"));
        }
    }

    @Test
    public void aSkippedOrMissingVideoGivesNoReward() {
        // viewerSkips lives on the shared VunglePub instance, so the finally block resets it to
        // keep other tests from inheriting skips.
        VunglePub.getInstance().viewerSkips = true;
        try {
            startWithRatio("0_100_0").watchVideoAds();
            assertEquals(List.of("envInit", "videoAdsFinish 0"), Game.logged("xd"));
        } finally {
            VunglePub.getInstance().viewerSkips = false;
        }
        // AppLovin alone: its one ad is used up, and the next is not loaded yet.
        xd game = startWithRatio("0_0_100");
        game.watchVideoAds();
        // The AppLovin ad is used up by the first show, and preload fills a new one only on a
        // later main-looper turn. The second call therefore adds no videoAdsFinish, and the log
        // keeps a single entry.
        game.watchVideoAds();
        assertEquals(List.of("envInit", "videoAdsFinish 1"), Game.logged("xd"));
    }

    @Test
    public void bannerIsPlacedSizedAndHidden() {
        // At xhdpi there are 2 px per dp, so the screen is 1600 by 960 pixels.
        RuntimeEnvironment.setQualifiers("w800dp-h480dp-xhdpi");
        xd game = Game.start();
        // Child 1 of the content frame is the overlay from PurchaseOfflineActivity.onCreate, and
        // its only child is mADLayout.
        ViewGroup overlay = (ViewGroup) ((ViewGroup) game.findViewById(android.R.id.content)).getChildAt(1);
        View banner = overlay.getChildAt(0);
        assertEquals(View.GONE, banner.getVisibility());

        // The test expects position 3 to anchor the banner top-right and position 7 bottom-left.
        game.showADBanner(3);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) banner.getLayoutParams();
        assertNotEquals(0, params.getRule(RelativeLayout.ALIGN_PARENT_RIGHT));
        assertNotEquals(0, params.getRule(RelativeLayout.ALIGN_PARENT_TOP));
        // Half of 1600px is over 320dp, and 14.7% of 960px is over 50dp, at 2px a dp.
        assertEquals(640, params.width);
        assertEquals(100, params.height);
        assertEquals(View.VISIBLE, banner.getVisibility());

        game.showADBanner(7);
        params = (RelativeLayout.LayoutParams) banner.getLayoutParams();
        assertNotEquals(0, params.getRule(RelativeLayout.ALIGN_PARENT_LEFT));
        assertNotEquals(0, params.getRule(RelativeLayout.ALIGN_PARENT_BOTTOM));
        // Checks that moving the banner replaces the old anchor rules rather than adding to them.
        assertEquals(0, params.getRule(RelativeLayout.ALIGN_PARENT_TOP));

        game.hideADBanner();
        assertEquals(View.GONE, banner.getVisibility());
    }

    @Test
    public void interstitialIsShownAndAnotherLoaded() {
        xd game = Game.start();
        // Clears the start-up messages so the assertion sees only what showADInterstitial logs.
        ShadowLog.clear();
        game.showADInterstitial();
        assertEquals(List.of("interstitial shown", "interstitial loaded"), Game.logged("ads"));
    }
}
