package app.list;

import d.f.b.b.a.m_2;

import app.ads.AdHelper;

/**
 * Interstitial ad callback — dismisses the progress dialog, reloads the
 * interstitial and then opens the selected template video in
 * VideoCreateActivity.
 */
public class VideoAdCallback extends d.f.b.b.a.c_2 {

    private final VideoListAdapter adapter;
    private final int position;

    public VideoAdCallback(VideoListAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void q() {
        // Both callbacks open the video, so a failed ad still completes the click. The progress
        // dialog from VideoClickListener is closed first.
        AdHelper.progressDialog.dismiss();
        AdHelper.refreshInterstitial();
        adapter.openVideo(position);
    }

    @Override
    public void t(m_2 error) {
        AdHelper.progressDialog.dismiss();
        AdHelper.refreshInterstitial();
        adapter.openVideo(position);
    }
}
