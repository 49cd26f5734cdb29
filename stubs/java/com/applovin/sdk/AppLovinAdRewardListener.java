/* Stand-in for the AppLovin SDK, which can't be had here: only the members this game calls. */
package com.applovin.sdk;

public interface AppLovinAdRewardListener {
}
