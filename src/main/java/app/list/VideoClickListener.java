package app.list;

import android.view.View;
import android.widget.Toast;

import com.jaltenor.lyricalvideo.MyApplication;

import app.ads.AdHelper;
import video.download.NetworkUtils;

/**
 * Handles clicking a template video thumbnail in the video grid.
 *
 * On click:
 * 1. Check network connectivity (show dialog if offline)
 * 2. Check the interstitial ad counter (an ad is shown when the stored count is 3)
 * 3. Open VideoCreateActivity with the template data
 */
public final class VideoClickListener implements View.OnClickListener {

    private final VideoListAdapter adapter;
    private final VideoListAdapter.VideoViewHolder holder;
    private final int position;

    public VideoClickListener(VideoListAdapter adapter, VideoListAdapter.VideoViewHolder holder, int position) {
        this.adapter = adapter;
        this.holder = holder;
        this.position = position;
    }

    @Override
    public final void onClick(View view) {
        VideoListAdapter adapter = this.adapter;
        final VideoListAdapter.VideoViewHolder holder = this.holder;
        int position = this.position;

        // 1. Check network — show retry dialog if offline
        if (!NetworkUtils.isNetworkAvailable(adapter.activity)) {
            // The dialog is shown on AdHelper.activity, not adapter.activity. Its callback retries
            // by clicking this holder's thumbnail.
            MyApplication.showNoNetworkDialog(AdHelper.activity, new AdDialogCallback(adapter, holder));
            return;
        }

        // Null entries in items are ad slots. If this position now holds one, a toast is shown
        // instead.
        if (adapter.items.get(position) == null) {
            Toast.makeText(adapter.activity, "Something went wrong! please check internet connection.",
                    Toast.LENGTH_SHORT).show();
            return;
        }

        // 2. Check interstitial ad — shown when the stored count is 3, the callback then opens the video
        if (adapter.prefs.getInt("count", 0) == 3) {
            // This is the same "count" key in the "ads" preferences that CategoryClickListener
            // uses, so clicks in either list advance one shared count.
            adapter.clickCount = 1;
            adapter.prefsEditor.putInt("count", adapter.clickCount).apply();

            if (AdHelper.interstitialReady) {
                AdHelper.interstitialReady = false;
                AdHelper.showProgressDialog();
                // VideoAdCallback opens the video in both of its callbacks, so return to avoid
                // opening it twice.
                AdHelper.interstitialAd.setAdListener(new VideoAdCallback(adapter, position));
                return;
            } else {
                AdHelper.progressDialog.dismiss();
            }
        } else {
            // Example: stored 2 becomes 3, so the next video click triggers the ad.
            adapter.clickCount = adapter.prefs.getInt("count", 0) + 1;
            adapter.prefsEditor.putInt("count", adapter.clickCount).apply();
        }

        // 3. Open the video creation activity
        adapter.openVideo(position);
    }
}
