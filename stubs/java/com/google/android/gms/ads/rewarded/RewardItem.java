// Stand-in for Google Mobile Ads (com.google.android.gms:play-services-ads 19.x), which is not served: the reward of a rewarded ad. The stand-in never grants one.
package com.google.android.gms.ads.rewarded;

public interface RewardItem {
    String getType();

    int getAmount();
}
