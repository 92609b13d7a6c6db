// Stand-in for Google Mobile Ads (com.google.android.gms:play-services-ads 19.x), which is not served: listener of banner, interstitial and native-loader events.
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdClosed() {
    }

    /** Deprecated in 19.x; still called before {@link #onAdFailedToLoad(LoadAdError)}, with the same code. */
    @Deprecated
    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdFailedToLoad(LoadAdError error) {
    }

    public void onAdLoaded() {
    }

    /** Delivers a failed load to the listener on the main looper, as the SDK does. */
    static void postFailure(final AdListener listener) {
        if (listener == null) return;
        final LoadAdError error = AdRequest.noFill();
        new android.os.Handler(android.os.Looper.getMainLooper()).post(() -> {
            listener.onAdFailedToLoad(error.getCode());
            listener.onAdFailedToLoad(error);
        });
    }
}
