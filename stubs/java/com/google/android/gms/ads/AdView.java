/* Stand-in for Google Mobile Ads, which can't be had here: only the members this game calls. */
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;

/** The banner: a solid orange placeholder that fills its layout, with the word "Ad" once loaded. */
public class AdView extends TextView {
    public AdView(Context context) {
        super(context);
        setBackgroundColor(Color.rgb(255, 140, 0));
        setTextColor(Color.BLACK);
        setGravity(Gravity.CENTER);
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdSize(AdSize adSize) {
    }

    public void loadAd(AdRequest request) {
        setText("Ad");
    }
}
