// Stand-in for Google Mobile Ads (com.google.android.gms:play-services-ads 19.x), which is not served: a banner view. It is a plain FrameLayout that stays empty: loads never fill.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.FrameLayout;

public final class AdView extends FrameLayout {
    private AdSize adSize;
    private String adUnitId;

    public AdView(Context context) {
        super(context);
    }

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdSize(AdSize adSize) { this.adSize = adSize; }

    public void setAdUnitId(String adUnitId) { this.adUnitId = adUnitId; }

    /** The request gets no fill, so nothing is shown. */
    public void loadAd(AdRequest request) {
        removeAllViews();
        Log.i("Ads", "Banner " + adUnitId + " (" + (adSize == null ? "no size" : adSize.getWidth() + "x" + adSize.getHeight()) + "): No fill.");
    }

    /** Nothing plays in an empty banner, so there is nothing to pause or resume. */
    public void pause() {
    }

    public void resume() {
    }

    public void destroy() {
        removeAllViews();
    }
}
