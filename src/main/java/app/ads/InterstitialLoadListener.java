package app.ads;

import com.google.android.gms.ads.AdListener;

/** Marks the interstitial ready once it has loaded; a failed load leaves it not ready. */
public class InterstitialLoadListener extends AdListener {
    @Override
    public void onAdLoaded() {
        AdHelper.interstitialReady = true;
    }

    @Override
    public void onAdClosed() {
        AdHelper.refreshInterstitial();
    }
}
