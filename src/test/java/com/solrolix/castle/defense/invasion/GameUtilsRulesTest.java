/*
 * Tests how AdRatioManager turns a ratio string into video weights, and how the game-utils request
 * made at start handles a reply that is not JSON and a request that fails. Both reply cases wait
 * until DHGames' observer logs the reply. They then check that the server time, the weights and
 * the saved ratio preference are unchanged.
 */
package com.solrolix.castle.defense.invasion;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.solrolix.game.DHGames;
import com.solrolix.game.ad.AdRatioManager;
import com.solrolix.util.DefaultPreferenceUtil;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

@RunWith(RobolectricTestRunner.class)
public class GameUtilsRulesTest {
    private static void assertRatios(int inmobi, int vungle, int applovin) {
        assertEquals(inmobi, AdRatioManager.getVideoRatio("inmobi"));
        assertEquals(vungle, AdRatioManager.getVideoRatio("vungle"));
        assertEquals(applovin, AdRatioManager.getVideoRatio("applovin"));
    }

    @Test
    public void ratiosAreParsedAndOddOnesGiveAllToApplovin() {
        // Weights are read in the order inmobi, vungle, applovin, so "30_20_50" gives 30, 20 and
        // 50.
        AdRatioManager.initVideoMap("30_20_50", false);
        assertRatios(30, 20, 50);
        AdRatioManager.initVideoMap("", false);
        assertRatios(0, 0, 100);
        // A valid map is set first, so the next check proves that "10_90" replaces it with 0/0/100
        // rather than being ignored.
        AdRatioManager.initVideoMap("30_20_50", false);
        AdRatioManager.initVideoMap("10_90", false);
        assertRatios(0, 0, 100);
    }

    /** Starts the game, waits for DHGames' observer to log the reply, and checks nothing changed. */
    private static void assertReplyIgnored(String replyLogged) throws Exception {
        // Read before the start, so the comparison shows the reply did not move the server time.
        int serverTime = DHGames.getServerTime();
        xd game = Game.start();
        Game.await(() -> Game.logged("dh").contains(replyLogged));
        assertEquals(serverTime, DHGames.getServerTime());
        assertRatios(0, 0, 100);
        assertEquals("", DefaultPreferenceUtil.getString(game, "VIDEO_RATIO_KEY", ""));
    }

    @Test
    public void aReplyThatIsNotJsonChangesNothing() throws Exception {
        // Port 0 lets the system pick a free port, which is read back from getAddress for the URL.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            byte[] reply = "ct=1&videoRatio=30_20_50".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, reply.length);
            exchange.getResponseBody().write(reply);
            exchange.close();
        });
        server.start();
        // setProperty returns the previous value, which the finally block restores for later
        // tests.
        String defaultUrl = System.setProperty("gameutils.url", "http://127.0.0.1:" + server.getAddress().getPort() + "/");
        try {
            assertReplyIgnored("jsonString=ct=1&videoRatio=30_20_50");
            // s=true because the HTTP exchange itself succeeded, even though the body is
            // form-encoded text rather than JSON.
            assertTrue(Game.logged("dh").contains("s=true"));
        } finally {
            System.setProperty("gameutils.url", defaultUrl);
            server.stop(0);
        }
    }

    @Test
    public void aFailedRequestReachesTheObserverWithNothing() throws Exception {
        // The build points gameutils.url at a port where nothing listens.
        assertReplyIgnored("jsonString=");
        // A failed request reaches the observer with false and an empty body, which is logged as
        // "jsonString=".
        assertTrue(Game.logged("dh").contains("s=false"));
    }
}
