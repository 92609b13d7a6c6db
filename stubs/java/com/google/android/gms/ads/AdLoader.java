// Stand-in for Google Mobile Ads (com.google.android.gms:play-services-ads 19.x), which is not served: loader of native ads. Loads fail with no fill.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;

import com.google.android.gms.ads.formats.UnifiedNativeAd;

public class AdLoader {
    private final Context context;
    private final String adUnitId;
    private final UnifiedNativeAd.OnUnifiedNativeAdLoadedListener nativeListener;
    private final AdListener adListener;
    private boolean loading;

    AdLoader(Builder builder) {
        context = builder.context;
        adUnitId = builder.adUnitId;
        nativeListener = builder.nativeListener;
        adListener = builder.adListener;
    }

    /**
     * Unlike the SDK, which fetches an ad and may pass it to the forUnifiedNativeAd listener, this
     * stub never calls that listener; every load ends in a no-fill failure.
     */
    public void loadAd(AdRequest request) {
        loading = true;
        Log.i("Ads", "Native ad " + adUnitId + ": No fill.");
        new android.os.Handler(android.os.Looper.getMainLooper()).post(() -> loading = false);
        AdListener.postFailure(adListener);
    }

    public boolean isLoading() { return loading; }

    public static class Builder {
        final Context context;
        final String adUnitId;
        UnifiedNativeAd.OnUnifiedNativeAdLoadedListener nativeListener;
        AdListener adListener;

        public Builder(Context context, String adUnitId) {
            if (context == null) throw new NullPointerException("context cannot be null");
            this.context = context;
            this.adUnitId = adUnitId;
        }

        public Builder forUnifiedNativeAd(UnifiedNativeAd.OnUnifiedNativeAdLoadedListener listener) {
            nativeListener = listener;
            return this;
        }

        public Builder withAdListener(AdListener listener) {
            adListener = listener;
            return this;
        }

        public AdLoader build() {
            return new AdLoader(this);
        }
    }
}
