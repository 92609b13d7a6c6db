// Stand-in for Google Mobile Ads (com.google.android.gms:play-services-ads 19.x), which is not served: a rewarded ad. Loads fail with no fill; it never rewards.
package com.google.android.gms.ads.rewarded;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;

public final class RewardedAd {
    private final Context context;
    private final String adUnitId;

    public RewardedAd(Context context, String adUnitId) {
        this.context = context;
        this.adUnitId = adUnitId;
    }

    public void loadAd(AdRequest request, final RewardedAdLoadCallback callback) {
        Log.i("Ads", "Rewarded ad " + adUnitId + ": No fill.");
        final LoadAdError error = new LoadAdError(AdRequest.ERROR_CODE_NO_FILL, "No fill.", "com.google.android.gms.ads", null);
        new Handler(Looper.getMainLooper()).post(() -> {
            callback.onRewardedAdFailedToLoad(error.getCode());
            callback.onRewardedAdFailedToLoad(error);
        });
    }

    /** Nothing has loaded: the callback hears that the ad was not ready, and no reward is granted. */
    public void show(Activity activity, final RewardedAdCallback callback) {
        final AdError error = new AdError(RewardedAdCallback.ERROR_CODE_NOT_READY, "Ad not ready.", "com.google.android.gms.ads");
        new Handler(Looper.getMainLooper()).post(() -> callback.onRewardedAdFailedToShow(error));
    }
}
