/*
 * Tests the purchase path from gpInit and gpRequest through to the native gpNotify call.
 * GooglePlayBilling answers unpaid unless setPaidForTest receives a private key, and the game
 * checks signatures against the public key in the xd.gpk property. Each test sets the key pairs up
 * so the key either matches the signing key or does not. @After resets both the billing key and
 * the property so no test leaks a paid store.
 */
package com.solrolix.castle.defense.invasion;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.android.vending.billing.GooglePlayBilling;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.Signature;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PurchaseTest {
    /** xd with its inventory hooks recorded. */
    public static class HookedGame extends xd {
        /**
         * Records the inventory hooks in call order, so the test can assert the exact sequence.
         */
        final List<String> hooks = new ArrayList<>();

        @Override
        protected void queryInventoryStarted() {
            hooks.add("started");
        }

        @Override
        protected void queryInventoryFinished(boolean result) {
            hooks.add("finished " + result);
        }
    }

    private static KeyPair newKeyPair() throws Exception {
        return KeyPairGenerator.getInstance("RSA").generateKeyPair();
    }

    /** The native game's key for the signature check, as getGPK() returns it. */
    private static void setGameKey(KeyPair keys) {
        // Holds the X.509-encoded public key as Base64 with no line breaks.
        System.setProperty("xd.gpk", Base64.getEncoder().encodeToString(keys.getPublic().getEncoded()));
    }

    @After
    public void storeUnpaid() {
        GooglePlayBilling.setPaidForTest(null);
        System.clearProperty("xd.gpk");
    }

    @Test
    public void aPaidPurchaseReachesTheGame() throws Exception {
        HookedGame game = Robolectric.buildActivity(HookedGame.class).setup().get();
        game.gpInit("MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEA");
        // Setup succeeds and the price query returns an empty map, so only "started" and "finished
        // true" are recorded.
        assertEquals(List.of("started", "finished true"), game.hooks);

        game.gpRequest(1, "gems_100", "dev-1");
        // An unpaid purchase calls no hook, so nothing beyond envInit reaches the native side.
        assertEquals(List.of("envInit"), Game.logged("xd"));

        KeyPair store = newKeyPair();
        setGameKey(store);
        GooglePlayBilling.setPaidForTest(store.getPrivate());
        game.gpRequest(2, "gems_100", "dev-2");
        // Expected form is gpNotify, then the sku, an order ID starting "GPA.", the payload and
        // one more token. The assertion message prints the actual call when it fails.
        assertTrue(Game.lastNativeCall(), Game.lastNativeCall().matches("gpNotify gems_100 GPA\\.\\S+ dev-2 \\S+"));
    }

    @Test
    public void aForeignOrTamperedSignatureIsAnError() throws Exception {
        xd game = Game.start();
        game.gpInit("MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEA");
        KeyPair store = newKeyPair();
        // The store signs with one key while the game checks against another, so all four fields
        // are expected to come back as ERROR.
        setGameKey(newKeyPair());
        GooglePlayBilling.setPaidForTest(store.getPrivate());
        game.gpRequest(3, "gems_100", "dev-3");
        assertEquals("gpNotify ERROR ERROR ERROR ERROR", Game.lastNativeCall());

        setGameKey(store);
        String signedData = "{\"productId\":\"gems_100\",\"purchaseState\":0}";
        // Uses the same algorithm as the billing signer, so only the change to the data can make
        // the check fail.
        Signature signer = Signature.getInstance("SHA1withRSA");
        signer.initSign(store.getPrivate());
        signer.update(signedData.getBytes(StandardCharsets.UTF_8));
        String signature = Base64.getEncoder().encodeToString(signer.sign());
        // Replacing '0' with '1' changes the product id to "gems_111" and purchaseState to 1, so
        // the signature no longer matches the data.
        game.buyItemFinished("gems_100", "GPA.1", "dev-4", signedData.replace('0', '1'), signature, "token");
        assertEquals("gpNotify ERROR ERROR ERROR ERROR", Game.lastNativeCall());
    }
}
