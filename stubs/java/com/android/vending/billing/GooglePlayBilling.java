/*
 * Stand-in for Google Play's in-app billing, which can't be had here. It has no products and
 * answers unpaid: every purchase ends not bought, unless a test's own call to setPaidForTest hands
 * in a private key. Then a purchase is bought, and its JSON is signed (SHA1withRSA) with that key.
 */
package com.android.vending.billing;

import android.app.Activity;
import android.content.Context;
import android.util.Base64;

import org.json.JSONObject;

import java.security.PrivateKey;
import java.security.Signature;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class GooglePlayBilling {
    public interface Listener<T> {
        void onResult(boolean success, T result);
    }

    public static class Purchase {
        public String sku, orderId, developerPayload, originalJson, signature, token;
    }

    private static PrivateKey sSigningKey;

    /** For a test's own call only: null answers unpaid again. */
    public static void setPaidForTest(PrivateKey signingKey) {
        sSigningKey = signingKey;
    }

    private final Context mContext;

    public GooglePlayBilling(Context context) {
        mContext = context;
    }

    public void startSetup(Listener<Void> listener) {
        listener.onResult(true, null);
    }

    /** Prices by sku; this store lists no products, so none is found. */
    public void queryPrices(List<String> skus, Listener<Map<String, String>> listener) {
        listener.onResult(true, new HashMap<String, String>());
    }

    public void launchPurchaseFlow(Activity activity, String sku, int requestCode, String payload,
                                   Listener<Purchase> listener) {
        if (sSigningKey == null) {
            listener.onResult(false, null);
            return;
        }
        try {
            Purchase p = new Purchase();
            p.sku = sku;
            p.orderId = "GPA." + UUID.randomUUID();
            p.developerPayload = payload;
            p.token = UUID.randomUUID().toString();
            p.originalJson = new JSONObject().put("orderId", p.orderId)
                    .put("packageName", mContext.getPackageName()).put("productId", sku)
                    .put("purchaseTime", System.currentTimeMillis()).put("purchaseState", 0)
                    .put("developerPayload", payload).put("purchaseToken", p.token).toString();
            Signature signer = Signature.getInstance("SHA1withRSA");
            signer.initSign(sSigningKey);
            signer.update(p.originalJson.getBytes("UTF-8"));
            p.signature = Base64.encodeToString(signer.sign(), Base64.NO_WRAP);
            listener.onResult(true, p);
        } catch (Exception e) {
            listener.onResult(false, null);
        }
    }
}
