/*
 * Starts xd the way the launcher would, against a local game-utils server that answers with ratio
 * "30_20_50". The log is printed to standard output during these tests. One test checks the launch
 * intent, that start-up sends only envInit, and the keep-screen-on and immersive flags. The other
 * waits for the server reply and checks its effects: the saved ratio, the server time and
 * AdRatioManager's weights, including reloading them from the saved preference.
 */
package com.solrolix.castle.defense.invasion;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.WindowManager;

import com.solrolix.game.DHGames;
import com.solrolix.game.ad.AdRatioManager;
import com.solrolix.util.DefaultPreferenceUtil;
import com.sun.net.httpserver.HttpServer;

import gameutils.GameUtilsServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.List;

/** The game started as Android starts it, with the game-utils stand-in server; the log is printed. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
    private HttpServer server;
    private String defaultUrl;

    @Before
    public void startGameUtilsServer() throws Exception {
        ShadowLog.stream = System.out;
        server = GameUtilsServer.start("30_20_50");
        // The previous URL is kept so @After can restore it.
        defaultUrl = System.setProperty("gameutils.url",
                "http://127.0.0.1:" + server.getAddress().getPort() + "/gameutils/index.php");
    }

    @After
    public void stopGameUtilsServer() {
        server.stop(0);
        System.setProperty("gameutils.url", defaultUrl);
        // Setting the stream to null stops printing the log in later tests.
        ShadowLog.stream = null;
    }

    @Test
    public void launcherStartsTheGame() {
        Context app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(xd.class.getName(), launch.getComponent().getClassName());

        xd game = Robolectric.buildActivity(xd.class, launch).setup().get();
        assertEquals(List.of("envInit"), Game.logged("xd"));
        assertTrue((game.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
        assertTrue((game.getWindow().getDecorView().getSystemUiVisibility() & View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY) != 0);
    }

    @Test
    public void serverReplyConfiguresTheGame() throws Exception {
        xd game = Game.start();
        // Waits on the saved preference because the reply is handled off the main thread.
        Game.await(() -> "30_20_50".equals(DefaultPreferenceUtil.getString(game, "VIDEO_RATIO_KEY", "")));
        // Allows 5 seconds between the server's time and the local clock.
        assertEquals(System.currentTimeMillis() / 1000, DHGames.getServerTime(), 5);
        assertEquals(20, AdRatioManager.getVideoRatio("vungle"));
        assertEquals(50, AdRatioManager.getVideoRatio("applovin"));

        // The empty string resets the weights to 0/0/100, so the next asserts only pass if init
        // reloads "30_20_50" from preferences.
        AdRatioManager.initVideoMap("", false);
        AdRatioManager.init(game);
        assertEquals(30, AdRatioManager.getVideoRatio("inmobi"));
        assertEquals(20, AdRatioManager.getVideoRatio("vungle"));
    }
}
