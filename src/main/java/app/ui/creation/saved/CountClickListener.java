package app.ui.creation.saved;

import android.view.View;

import app.ads.AdHelper;

public final class CountClickListener implements View.OnClickListener {

    public final SavedVideosAdapter.VideoViewHolder holder;

    public final void onClick(View view) {
        SavedVideosAdapter.VideoViewHolder videoViewHolder = this.holder;
        // On the third open the counter restarts and an interstitial is shown first if one is ready.
        if (videoViewHolder.adapter.prefs.getInt("count", 0) == 3) {
            SavedVideosAdapter savedVideosAdapter = videoViewHolder.adapter;
            // Resetting to 1 counts this open as the first of a new cycle. Stored values then run
            // 2 and 3, so after the first ad every third open shows one.
            savedVideosAdapter.count = 1;
            savedVideosAdapter.editor.putInt("count", 1).apply();
            if (AdHelper.interstitialReady) {
                AdHelper.interstitialReady = false;
                AdHelper.showProgressDialog();
                AdHelper.interstitialAd.setAdListener(new OpenVideoAdCallback(videoViewHolder));
                // When the ad is shown, OpenVideoAdCallback opens the video, so returning here keeps
                // it from opening twice.
                return;
            }
            AdHelper.progressDialog.dismiss();
        } else {
            SavedVideosAdapter savedVideosAdapter = videoViewHolder.adapter;
            savedVideosAdapter.count = savedVideosAdapter.prefs.getInt("count", 0);
            SavedVideosAdapter savedVideosAdapter2 = videoViewHolder.adapter;
            int i = savedVideosAdapter2.count;
            savedVideosAdapter2.count = i + 1;
            savedVideosAdapter2.editor.putInt("count", i + 1).apply();
        }
        SavedVideosAdapter.openVideo(videoViewHolder.adapter, videoViewHolder.getAdapterPosition());
    }

    public CountClickListener(SavedVideosAdapter.VideoViewHolder videoViewHolder) {
        this.holder = videoViewHolder;
    }
}
