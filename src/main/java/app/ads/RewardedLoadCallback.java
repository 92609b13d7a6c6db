package app.ads;

import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;

/** Marks the rewarded video ready once it has loaded; a failed load leaves it not ready. */
public class RewardedLoadCallback extends RewardedAdLoadCallback {
    @Override
    public void onRewardedAdLoaded() {
        AdHelper.rewardedReady = true;
    }
}
