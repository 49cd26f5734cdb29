/*
 * Bridges the native Cocos2d-x game code to Android: it loads the native library, then in onCreate
 * sets up the GL view, ads and DHGames, and calls envInit last. Calls that change Android UI or
 * open dialogs are posted with runOnUiThread. Results sent back into native code, such as
 * language, player name, video rewards and purchases, are posted with glSurfaceView.queueEvent so
 * they run on the GL thread. The BANNERPOS pair is state shared between showADBanner, which writes
 * it, and autoAdaptADBanner, which reads it to size and place mADLayout.
 */
package com.solrolix.castle.defense.invasion;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.solrolix.billing.PurchaseOfflineActivity;
import com.solrolix.game.DHGames;
import com.solrolix.game.ad.VideoAdManager;
import com.solrolix.game.ad.video.VideoAdCallback;
import com.solrolix.util.util;

import java.util.ArrayList;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;

public class xd extends PurchaseOfflineActivity {

    /**
     * Set in onCreate and used by every queueEvent call below, so none of the native callbacks may
     * be triggered before onCreate has run.
     */
    private Cocos2dxGLSurfaceView glSurfaceView;

    /**
     * BANNERPOS1 holds the horizontal layout rule and BANNERPOS2 the vertical one; together they
     * start at left-bottom, which is also showADBanner's fallback for unknown positions.
     */
    private int BANNERPOS1 = RelativeLayout.ALIGN_PARENT_LEFT;
    private int BANNERPOS2 = RelativeLayout.ALIGN_PARENT_BOTTOM;

    // ===========================================================
    // Static
    // ===========================================================
    static {
        // Runs once when the class is initialised, before onCreate, so every native method
        // declared here can be resolved when first called.
        System.loadLibrary("xd");
    }

    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Takes the surface view instance rather than building a new one, so queued events go to
        // the view the game is drawing with.
        glSurfaceView = Cocos2dxGLSurfaceView.getInstance();


        // Keeps the display awake while this activity's window is visible.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        util.initAds(this, mADLayout);



        // The callback object routes video ad results into videoAdsFinish on the GL thread.
        DHGames.init(this,new DHVideoAdCallBack());

        // Called after ads and DHGames have been set up, so native start-up code runs with them
        // already initialised.
        envInit();
    }

    @Override
    public Cocos2dxGLSurfaceView onCreateView() {
        Cocos2dxGLSurfaceView glSurfaceView = new Cocos2dxGLSurfaceView(this);
        // Arguments are red, green, blue, alpha, depth and stencil bits: a 565 colour buffer with
        // no alpha, a 16-bit depth buffer and an 8-bit stencil buffer.
        glSurfaceView.setEGLConfigChooser(5, 6, 5, 0, 16, 8);
        return glSurfaceView;
    }
    // ===========================================================
    // Method
    // ===========================================================
    @Override
    public void onPause() {
        super.onPause();
        // Keeps the video ad manager in step with the activity lifecycle; onResume forwards the
        // matching call.
        VideoAdManager.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-applied on every resume because the system can restore the bars while the activity is
        // in the background.
        hideToolbar();
        VideoAdManager.onResume();

    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Only regaining focus re-hides the bars; losing focus, for example to a dialog, leaves
        // the flags as they are.
        if (hasFocus) {
            hideToolbar();
        }
    }

    public void hideToolbar() {

        // API 11-13 only dims the bars, 14-18 also hides the status bar, and 19 or later uses
        // immersive sticky mode; below API 11 nothing is changed.
        final int cur_device = Build.VERSION.SDK_INT;
        if (cur_device >= Build.VERSION_CODES.HONEYCOMB && cur_device < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LOW_PROFILE);
        } else if (cur_device >= Build.VERSION_CODES.ICE_CREAM_SANDWICH && cur_device < Build.VERSION_CODES.KITKAT) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LOW_PROFILE | View.SYSTEM_UI_FLAG_FULLSCREEN);
        } else if (cur_device >= Build.VERSION_CODES.KITKAT) {
            setImmersiveSticky();
        }
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    private void setImmersiveSticky() {
        View decorView = this.getWindow().getDecorView();
        // Sticky immersive mode lets a swipe show the bars for a while before they hide again; the
        // LAYOUT flags keep the content laid out as if the bars were hidden, so the GL view is not
        // resized when they appear.
        decorView.setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY |
                        View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
                        View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION |
                        View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
                        View.SYSTEM_UI_FLAG_FULLSCREEN |
                        View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
    }

    /**
     * Builds an id string as androidId@deviceId; each part is read separately and any exception
     * while reading it is swallowed, leaving that part empty.
     */
    public String chkDeviceName()
    {
        String androidId = "";
        String deviceId = "";

        try {
            // Appending a null result to the empty string gives "null", not an empty part.
            androidId += Settings.Secure.getString(this.getContentResolver(),
                    Settings.Secure.ANDROID_ID);
        } catch (Exception e) {
        }

        try {
            TelephonyManager tm = (TelephonyManager)getSystemService(Context.TELEPHONY_SERVICE);
            deviceId += tm.getDeviceId();
        } catch (Exception e) {
        }

        // Example: an id of "a1b2" and a device id of null gives "a1b2@null"; if both reads throw,
        // the result is just "@".
        return androidId+"@"+deviceId;
    }

    public String getSDDir() {

        return Environment.getExternalStorageDirectory().getAbsolutePath();
    }

    // Get system language
    public int getSysLanguage() {
        // Code 0 is returned for every language not matched below, for example English or German.
        int ret = 0;

        String language = getResources().getConfiguration().locale.getLanguage().toLowerCase();
        String country = getResources().getConfiguration().locale.getCountry().toLowerCase();

        if (language.equals("ru")) {
            ret = 1;
        } else if (language.equals("es")) {
            ret = 2;
        } else if (language.equals("pt")) {
            ret = 3;
        } else if (language.equals("zh")) {
            // Only mainland China maps to 4; any other region for Chinese, including an empty
            // country, maps to 5.
            if (country.equals("cn")) {
                ret = 4;
            } else {
                ret = 5;
            }
        }

        return ret;
    }

    public void openURI(final String _uri) {
        final xd activity = this;
        // Posted to the UI thread because the caller may be the GL thread, and util.openURI works
        // with the activity.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                util.openURI(activity, _uri);
            }
        });
    }

    public void rateGameNow() {
        final xd activity = this;
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                util.rateMEImmediately(activity, getPackageName());
            }
        });
    }

    public void rateGame() {
        final xd activity = this;
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                util.rateME(activity, getPackageName());
            }
        });
    }

    public void rate(int _level) {
        // Forwards straight to native code on the caller's thread, unlike the other callbacks,
        // which are queued to the GL thread.
        hasRated(_level);
    }

    public void selectLanguage(final int _lang) {
        final xd activity = this;
        // Posts the language picker to the UI thread; the chosen value comes back through
        // changeLanguage.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                util.selectLanguage(activity, _lang);
            }
        });
    }

    public void changeLanguage(final int _language) {

        // Queued so switchLanguage runs on the GL thread alongside the game code.
        glSurfaceView.queueEvent(new Runnable() {

            public void run() {
                switchLanguage(_language);
            }
        });
    }

    public void setPlayerName(final String _hintString) {
        final xd activity = this;
        // Opens the name entry on the UI thread with the given hint; the entered name comes back
        // through playerNameUpdated.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                util.setPlayerName(activity, _hintString);
            }
        });
    }

    public void playerNameUpdated(final String _str) {
        // Delivers the entered name to native code on the GL thread.
        glSurfaceView.queueEvent(new Runnable() {
            public void run() {
                playerNameSet(_str);
            }
        });
    }

    // ===========================================================
    // AD
    // ===========================================================
    // 适配AD
    private void autoAdaptADBanner() {
        // Width is half the screen, capped at 320dp; on a 1920-pixel-wide screen at density 3 this
        // gives 960, and the cap of 960 pixels leaves it unchanged.
        int wpv = mScreenWidth / 2;

        if (wpv > dip2px(320.f)) {
            wpv = dip2px(320.f);
        }

        // Height is 14.7% of the screen height, capped at 50dp; with 1080 pixels at density 3 this
        // is 158, capped to 150.
        int hpv = (int) (mScreenHeight * 0.147d);
        if (hpv > dip2px(50.f)) {
            hpv = dip2px(50.f);
        }

        if (mADLayout != null) {
            // New params are built on each call, so rules from an earlier banner position are not
            // carried over.
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(wpv, hpv);
            params.addRule(BANNERPOS1);
            params.addRule(BANNERPOS2);
            mADLayout.setLayoutParams(params);
        }
    }

    // dip
    private int dip2px(float _adlen) {
        float scale = getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds to the nearest pixel: 50dp at density 1.5 gives
        // 75.5, which becomes 75.
        return (int) (_adlen * scale + 0.5f);
    }

    public void showADBanner(final int ADPos) {
        runOnUiThread(new Runnable() {

            public void run() {
                if (mADLayout != null) {
                    // Each code sets one horizontal and one vertical rule; any code outside 0-6
                    // falls back to left-bottom.
                    switch (ADPos) {
                        case 0: /* center */
                            BANNERPOS1 = RelativeLayout.CENTER_HORIZONTAL;
                            BANNERPOS2 = RelativeLayout.CENTER_VERTICAL;
                            break;
                        case 1: /* ct */
                            BANNERPOS1 = RelativeLayout.CENTER_HORIZONTAL;
                            BANNERPOS2 = RelativeLayout.ALIGN_PARENT_TOP;
                            break;
                        case 2: /* lt */
                            BANNERPOS1 = RelativeLayout.ALIGN_PARENT_LEFT;
                            BANNERPOS2 = RelativeLayout.ALIGN_PARENT_TOP;
                            break;
                        case 3: /* rt */
                            BANNERPOS1 = RelativeLayout.ALIGN_PARENT_RIGHT;
                            BANNERPOS2 = RelativeLayout.ALIGN_PARENT_TOP;
                            break;
                        case 4: /* cb */
                            BANNERPOS1 = RelativeLayout.CENTER_HORIZONTAL;
                            BANNERPOS2 = RelativeLayout.ALIGN_PARENT_BOTTOM;
                            break;
                        case 5: /* lb */
                            BANNERPOS1 = RelativeLayout.ALIGN_PARENT_LEFT;
                            BANNERPOS2 = RelativeLayout.ALIGN_PARENT_BOTTOM;
                            break;
                        case 6: /* rb */
                            BANNERPOS1 = RelativeLayout.ALIGN_PARENT_RIGHT;
                            BANNERPOS2 = RelativeLayout.ALIGN_PARENT_BOTTOM;
                            break;
                        default: /* default lb */
                            BANNERPOS1 = RelativeLayout.ALIGN_PARENT_LEFT;
                            BANNERPOS2 = RelativeLayout.ALIGN_PARENT_BOTTOM;
                            break;
                    }
                    // Must follow the switch, because autoAdaptADBanner reads the BANNERPOS values
                    // just set.
                    autoAdaptADBanner();
                    mADLayout.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    public void hideADBanner() {
        runOnUiThread(new Runnable() {

            @Override
            public void run() {
                if (mADLayout != null) {
                    // GONE also frees the banner's layout space, unlike INVISIBLE.
                    mADLayout.setVisibility(View.GONE);
                }
            }
        });
    }

    public void showADInterstitial() {
        runOnUiThread(new Runnable() {

            @Override
            public void run() {
                util.showADInterstitial();
            }
        });
    }

    private class DHVideoAdCallBack implements VideoAdCallback {
        public void watchComplete(final int result) {
            // Result 0 means the video was fully watched and is passed to native code as 1; every
            // other result becomes 0.
            final boolean complete = result == 0;
            glSurfaceView.queueEvent(new Runnable() {

                public void run() {
                    videoAdsFinish (complete ? 1 : 0);
                }
            });
        }

        public void adLoaded() { }

    }

    public int isVideoAdsReady() {
        // Returned as 1 or 0 rather than a boolean for the native caller.
        return VideoAdManager.isAdReady() ? 1 : 0;
    }

    public void watchVideoAds() {
        // Shows the ad on the calling thread without checking readiness; isVideoAdsReady is the
        // separate check.
        VideoAdManager.showVideoAd();
    }

    private native void videoAdsFinish(int completed);

    public void gpRequest(final int _serial,final String _item,final String _dev_data) {
        runOnUiThread(new Runnable() {
            public void run() {
                // Posted to the UI thread so the purchase flow is started from there, carrying the
                // serial number and developer data through unchanged.
                buyItemInMainThread(_serial, _item, _dev_data);
            }
        });
    }

    public void gpInit(final String base64EncodePublicKey){
        // The public key arrives from native code and is handed to the purchase set-up in the base
        // class.
        initPurchase(base64EncodePublicKey);
    }

    /**
     * No product list is supplied for price lookup, and the inventory and price hooks below are
     * left empty.
     */
    protected ArrayList<String> getSkuListForPrice() {
        return null;
    }

    protected void queryInventoryStarted() {}

    protected void queryInventoryFinished(boolean result) {}

    protected void setSkuPrice(String productId, String price) {}

    protected void buyItemFinished(final String _item,final String _order,
                                   final String _dev_data,String _signed_data,
                                   String _signature,final String _token)
    {
        // The signed purchase data is checked against the key returned by native getGPK, on the
        // calling thread, before anything is reported.
        boolean verify_res = util.verifySignature(_signed_data, _signature, getGPK());

        if (!verify_res) {
            glSurfaceView.queueEvent(new Runnable() {
                public void run() {
                    // A failed check is reported as four "ERROR" strings instead of the item,
                    // order, developer data and token.
                    gpNotify("ERROR","ERROR","ERROR","ERROR");
                }
            });
            // Returning here ensures a purchase that fails the check never reaches the success
            // notification below.
            return;
        }

        glSurfaceView.queueEvent(new Runnable() {
            public void run() {
                gpNotify(_item,_order,_dev_data,_token);
            }
        });

    }

    protected void logPurchase(String productID, String price) {

    }
    // reportAppsFlyerPaySucess 可写空
    public void reportAppsFlyerPaySucess(String productID, String currency, int productEventValue)
    {
    }
    // ===========================================================
    // Callback to native code
    // ===========================================================
    private native void envInit();

    private native void playerNameSet(String name);

    private native void switchLanguage(int language);

    private native void hasRated(int level);

    private native void gpNotify(String item,String order,String dev_data, String token);

    /**
     * Supplies the key used by buyItemFinished to verify purchase signatures.
     */
    private native String getGPK();
}
