/* Stand-in for Google Mobile Ads, which can't be had here: only the members this game calls. */
package com.google.android.gms.ads;

public class AdRequest {
    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
