/* Stand-in for Google Mobile Ads, which can't be had here: only the members this game calls. */
package com.google.android.gms.ads.initialization;

public class InitializationStatus {
}
