/* Stand-in for the Vungle SDK, which can't be had here: only the members this game calls. */
package com.vungle.publisher;

public class AdConfig {
    public void setIncentivized(boolean incentivized) {
    }

    public void setIncentivizedUserId(String userId) {
    }
}
