package app.list;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.LoadAdError;

import app.ads.AdHelper;

/**
 * Interstitial ad callback — dismisses the progress dialog, reloads the
 * interstitial and then opens the selected template video in
 * VideoCreateActivity.
 */
public class VideoAdCallback extends AdListener {

    private final VideoListAdapter adapter;
    private final int position;

    public VideoAdCallback(VideoListAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onAdClosed() {
        // Both callbacks open the video, so a failed ad still completes the click. The progress
        // dialog from VideoClickListener is closed first.
        AdHelper.progressDialog.dismiss();
        AdHelper.refreshInterstitial();
        adapter.openVideo(position);
    }

    @Override
    public void onAdFailedToLoad(LoadAdError error) {
        AdHelper.progressDialog.dismiss();
        AdHelper.refreshInterstitial();
        adapter.openVideo(position);
    }
}
