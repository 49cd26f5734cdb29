/*
 * Static helpers that an xd activity calls to show ads, pick a language, ask for a rating, enter a
 * player name, verify an RSA signature and open links. The ad object is created once and kept in a
 * static field, so initAds must run before showADInterstitial has any effect. Dialog choices flow
 * back into the activity through its changeLanguage, rate and playerNameUpdated methods.
 */
package com.solrolix.util;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.text.InputFilter;
import android.text.Spanned;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.solrolix.castle.defense.invasion.R;
import com.solrolix.castle.defense.invasion.xd;

import java.lang.reflect.Method;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.Signature;
import java.security.SignatureSpi;
import java.security.spec.X509EncodedKeySpec;

public class util {
    /**
     * Shared by every call; stays null until the first initAds.
     */
    private static GGAd ad = null;

    public static void initAds(xd activity, RelativeLayout rl) {
        // Only the first call builds the banner and interstitial; later calls, even with another
        // activity or layout, are ignored.
        if (ad == null) {
            ad = new GGAd(activity);
            ad.initBanner(activity, rl);
            ad.initInterstitial(activity);
        }
    }

    public static void showADInterstitial() {
        // Does nothing if initAds has not run yet.
        if (ad != null)
            ad.showInterstitial();
    }

    public static void selectLanguage(final xd activity, int index) {
        // The order here sets the index: 0 English, 1 Russian, 2 Spanish, 3 Portuguese, 4
        // simplified Chinese, 5 traditional Chinese.
        final String items[] = new String[] { activity.getString(R.string.language_english),
                activity.getString(R.string.language_russian), activity.getString(R.string.language_spanish),
                activity.getString(R.string.language_Portuguese), activity.getString(R.string.language_schinese),
                activity.getString(R.string.language_tchinese) };
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(activity.getString(R.string.change_language))
                .setSingleChoiceItems(items, index, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        activity.changeLanguage(which);
                        dialog.dismiss();
                    }
                }).create().show();
    }

    public static void rateMEImmediately(xd activity, String packageName) {
        // Builds a Play Store market URI and opens it with no dialog.
        Uri uri = Uri.parse("market://details?id=" + packageName);
        activity.startActivity(new Intent(Intent.ACTION_VIEW, uri));
    }

    public static void rateME(final xd activity, String packageName) {
        final Uri uri = Uri.parse("market://details?id=" + packageName);
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setIcon(R.drawable.icon);
        builder.setTitle(R.string.rateTitle);
        builder.setMessage(R.string.rateMessage);
        // Not cancelable, so the dialog closes only through one of the three buttons.
        builder.setCancelable(false);
        builder.setPositiveButton(R.string.rateNow, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Rating now and never both report 1; only later reports 0.
                activity.rate(1);
                Intent i = new Intent(Intent.ACTION_VIEW, uri);
                activity.startActivity(i);
            }
        });
        builder.setNeutralButton(R.string.rateLater, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                activity.rate(0);
            }
        });
        builder.setNegativeButton(R.string.rateNever, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                activity.rate(1);
            }
        });
        builder.create().show();
    }

    public static void setPlayerName(final xd activity, String title) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(title);
        final EditText input = new EditText(activity);
        // Symbols and spaces are stripped first, then the length filter caps the name at 12
        // characters.
        input.setFilters(getPlayerNameFilters());
        input.setHint(R.string.setplayernamehint);
        builder.setView(input);
        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Whitespace-only or empty input is dropped, so playerNameUpdated only ever gets a
                // non-empty trimmed name.
                String name = input.getText().toString().trim();
                if (name.isEmpty() == false)
                    activity.playerNameUpdated(name);
            }
        });
        builder.show();
    }

    private static InputFilter[] getPlayerNameFilters() {
        int len = 12;
        InputFilter[] filters = new InputFilter[2];
        filters[0] = new InputFilter() {

            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                String new_s = "";
                final char[] forbidden_char = { '~', '`', '!', '@', '#', '$', '%', '^', '&', '*', '(', ')', '-', '_',
                        '+', '=', '{', '}', '[', ']', '|', '\\', ':',
                        ';', '\"', '\'', '<', '>', ',', '.', '?', '/', ' ' };
                for (int i = start; i < end; i++) {
                    boolean match = false;
                    for (int j = 0; j < forbidden_char.length; j++) {
                        if (source.charAt(i) == forbidden_char[j]) {
                            match = true;
                            break;
                        }
                    }
                    if (!match) {
                        new_s += source.charAt(i);
                    }
                }
                return new_s;
            }
        };
        filters[1] = new InputFilter.LengthFilter(len);
        return filters;
    }

    // Runs the real check once at a random round; every other round checks a
    // tampered text, which must fail, so a verifier that always succeeds is caught.
    public static boolean verifySignature(String plainText, String signature, String publicKey) {
        // idx ends in 0..6 and picks which of the seven rounds runs the real check.
        int idx = (int) (Math.random() * 65537.0);
        final int seed = 7;
        idx %= seed;
        for (int i = 0; i < seed; i++) {
            if (idx != i) {
                // The tampered text is the plain text with a number from 17561732 up to about
                // 671939552 appended, which still fits in an int.
                int tmp = (int) (Math.random() * 654377821.0);
                tmp += 17561732;
                boolean ret = systemVerifySignature(plainText + String.valueOf(tmp), signature, publicKey);
                // A valid result on altered text means the verifier cannot be relied on, so the
                // whole check fails.
                if (ret) {
                    return false;
                }
            } else {
                // With idx 3, rounds 0 to 2 and 4 to 6 check altered text and round 3 checks the
                // real one; true needs all seven to go as expected.
                boolean ret = systemVerifySignature(plainText, signature, publicKey);
                if (!ret) {
                    return false;
                }
            }
        }
        return true;
    }

    private static boolean systemVerifySignature(String plainText, String signature, String publicKey) {
        // Bad base64, a bad key, a missing algorithm or a reflection failure all end in the catch
        // and give false.
        try {
            KeyFactory keyFactory = KeyFactory.getInstance("RSA");
            byte[] encodedKey = base64.decode(publicKey);
            PublicKey pk = keyFactory.generatePublic(new X509EncodedKeySpec(encodedKey));
            Signature sig = Signature.getInstance("SHA1withRSA");
            sig.initVerify(pk);
            // getBytes uses the platform default charset, so the signer must have used the same
            // encoding.
            sig.update(plainText.getBytes());
            // Calls the provider's engineVerify directly through reflection instead of Signature.verify
            Method engineVerify = SignatureSpi.class.getDeclaredMethod("engineVerify", byte[].class);
            // engineVerify is protected in SignatureSpi, so access must be opened before invoke.
            engineVerify.setAccessible(true);
            return (boolean) engineVerify
                    .invoke((Object) sig, (Object) base64.decode(signature));
        } catch (Exception e) {
            return false;
        }
    }

    public static void openURI(final xd activity, final String sURI) {
        // Opens any URI with a view intent; the system picks the app that handles it.
        final Uri uri = Uri.parse(sURI);
        activity.startActivity(new Intent(Intent.ACTION_VIEW, uri));
    }
}
