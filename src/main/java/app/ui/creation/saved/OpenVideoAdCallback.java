/*
 * Ad callback used by CountClickListener: once the interstitial closes or fails to load, it
 * dismisses the progress dialog, refreshes the interstitial and then opens the tapped video.
 */
package app.ui.creation.saved;

import app.ads.AdHelper;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.LoadAdError;

public class OpenVideoAdCallback extends AdListener {

    public final SavedVideosAdapter.VideoViewHolder holder;

    public void onAdClosed() {
        AdHelper.progressDialog.dismiss();
        AdHelper.refreshInterstitial();
        // The position is read when the ad finishes, not when it was tapped, so the row's current
        // index is used.
        SavedVideosAdapter.openVideo(holder.adapter, holder.getAdapterPosition());
    }

    /**
     * A failed load takes the same path as a closed ad, so the video still opens.
     */
    public void onAdFailedToLoad(LoadAdError error) {
        AdHelper.progressDialog.dismiss();
        AdHelper.refreshInterstitial();
        SavedVideosAdapter.openVideo(holder.adapter, holder.getAdapterPosition());
    }

    public  OpenVideoAdCallback(SavedVideosAdapter.VideoViewHolder holder) {
        this.holder = holder;
    }
}
