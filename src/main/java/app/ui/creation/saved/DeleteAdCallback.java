package app.ui.creation.saved;

import app.ads.AdHelper;

import d.f.b.b.a.c_2;
import d.f.b.b.a.m_2;

/**
 * Both callbacks dismiss the progress dialog, call refreshInterstitial and open the video, so
 * either outcome ends with the video open.
 */
public class DeleteAdCallback extends c_2 {

    public final SavedVideosAdapter.VideoViewHolder holder;

    public void q() {
        AdHelper.progressDialog.dismiss();
        AdHelper.refreshInterstitial();
        SavedVideosAdapter.openVideo(holder.adapter, holder.e());
    }

    public void t(m_2 error) {
        AdHelper.progressDialog.dismiss();
        AdHelper.refreshInterstitial();
        SavedVideosAdapter.openVideo(holder.adapter, holder.e());
    }

    public  DeleteAdCallback(SavedVideosAdapter.VideoViewHolder holder) {
        this.holder = holder;
    }
}
