// Stand-in for Google Mobile Ads (com.google.android.gms:play-services-ads 19.x), which is not served: a full-screen interstitial. Loads fail with no fill, so there is never one to show.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;

public final class InterstitialAd {
    private final Context context;
    private String adUnitId;
    private AdListener adListener;
    private boolean loading;

    public InterstitialAd(Context context) {
        this.context = context;
    }

    public void setAdUnitId(String adUnitId) { this.adUnitId = adUnitId; }

    public void setAdListener(AdListener adListener) { this.adListener = adListener; }

    public void loadAd(AdRequest request) {
        loading = true;
        Log.i("Ads", "Interstitial " + adUnitId + ": No fill.");
        final AdListener listener = adListener;
        new android.os.Handler(android.os.Looper.getMainLooper()).post(() -> loading = false);
        AdListener.postFailure(listener);
    }

    public boolean isLoading() { return loading; }

    /** Nothing has loaded, so nothing is shown (the SDK only logs this case too). */
    public void show() {
        Log.w("Ads", "The interstitial has not loaded.");
    }
}
