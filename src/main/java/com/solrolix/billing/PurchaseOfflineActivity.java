/*
 * Builds a transparent full-screen RelativeLayout on top of the activity's content and keeps the
 * screen size in pixels for subclasses. It then runs billing as a chain of callbacks. initPurchase
 * creates mBilling and must run before buyItemInMainThread, which uses it. Setup leads to
 * queryInventoryStarted, then either queryInventoryFinished(false) or a price query that fills
 * mPrices, calls setSkuPrice once per entry and ends with queryInventoryFinished. A completed
 * purchase calls buyItemFinished, then logPurchase with the price kept in mPrices.
 */
package com.solrolix.billing;

import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.android.vending.billing.GooglePlayBilling;

import org.cocos2dx.lib.Cocos2dxActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * The game's activity with Google Play billing and a banner layout over the game view. Subclasses
 * receive the billing results through the abstract hooks.
 */
public abstract class PurchaseOfflineActivity extends Cocos2dxActivity {
    /** Hidden until the game shows the banner. */
    protected RelativeLayout mADLayout;
    /**
     * Both values are pixels, not dp, and are taken once in onCreate from DisplayMetrics.
     */
    protected int mScreenWidth;
    protected int mScreenHeight;

    private GooglePlayBilling mBilling;
    /**
     * Starts empty, so a purchase made before any price query looks up null instead of failing. A
     * successful query replaces the whole map; a failed one leaves the earlier map in place.
     */
    private Map<String, String> mPrices = new HashMap<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // super.onCreate runs first, so the overlay is added after whatever the superclass puts in
        // the content frame.
        DisplayMetrics dm = getResources().getDisplayMetrics();
        mScreenWidth = dm.widthPixels;
        mScreenHeight = dm.heightPixels;

        RelativeLayout overlay = new RelativeLayout(this);
        mADLayout = new RelativeLayout(this);
        // GONE also removes the banner from layout, not just from sight, until a subclass makes it
        // visible.
        mADLayout.setVisibility(View.GONE);
        overlay.addView(mADLayout);
        // addContentView appends the overlay as a further child of the content frame, so it is
        // drawn above the children added before it.
        addContentView(overlay, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /**
     * Purchases are checked by the subclass in buyItemFinished, so the key is not kept here.
     */
    protected void initPurchase(String base64PublicKey) {
        mBilling = new GooglePlayBilling(this);
        mBilling.startSetup(new GooglePlayBilling.Listener<Void>() {
            @Override
            public void onResult(boolean success, Void none) {
                // Called before the success check, so each setup result gives exactly one
                // "started" followed by one "finished".
                queryInventoryStarted();
                if (!success) {
                    queryInventoryFinished(false);
                    return;
                }
                mBilling.queryPrices(getSkuListForPrice(), new GooglePlayBilling.Listener<Map<String, String>>() {
                    @Override
                    public void onResult(boolean success, Map<String, String> prices) {
                        if (success) {
                            // An empty result map calls setSkuPrice zero times but still reports
                            // queryInventoryFinished(true).
                            mPrices = prices;
                            for (Map.Entry<String, String> price : prices.entrySet()) {
                                setSkuPrice(price.getKey(), price.getValue());
                            }
                        }
                        queryInventoryFinished(success);
                    }
                });
            }
        });
    }

    /**
     * A purchase that is not completed ends here with no hook called.
     */
    protected void buyItemInMainThread(int serial, final String item, String devData) {
        // serial becomes the request code of the purchase flow; devData travels as the payload and
        // comes back as developerPayload.
        mBilling.launchPurchaseFlow(this, item, serial, devData, new GooglePlayBilling.Listener<GooglePlayBilling.Purchase>() {
            @Override
            public void onResult(boolean bought, GooglePlayBilling.Purchase p) {
                if (bought) {
                    buyItemFinished(p.sku, p.orderId, p.developerPayload, p.originalJson, p.signature, p.token);
                    // Runs after buyItemFinished. The price is null for a sku the last query did
                    // not return; for example, an empty price map gives logPurchase("gems_100",
                    // null).
                    logPurchase(p.sku, mPrices.get(p.sku));
                }
            }
        });
    }

    protected abstract ArrayList<String> getSkuListForPrice();

    protected abstract void queryInventoryStarted();

    protected abstract void queryInventoryFinished(boolean result);

    protected abstract void setSkuPrice(String productId, String price);

    protected abstract void buyItemFinished(String item, String order, String devData,
                                            String signedData, String signature, String token);

    protected abstract void logPurchase(String productId, String price);
}
