// Stand-in for Google Mobile Ads (com.google.android.gms:play-services-ads 19.x), which is not served: callback of a rewarded ad load.
package com.google.android.gms.ads.rewarded;

import com.google.android.gms.ads.LoadAdError;

public abstract class RewardedAdLoadCallback {
    public void onRewardedAdLoaded() {
    }

    /** Deprecated in 19.x; still called before {@link #onRewardedAdFailedToLoad(LoadAdError)}, with the same code. */
    @Deprecated
    public void onRewardedAdFailedToLoad(int errorCode) {
    }

    public void onRewardedAdFailedToLoad(LoadAdError error) {
    }
}
