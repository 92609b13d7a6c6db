package app.list;

import app.lyrical.core.dialog.DialogHandler;

/**
 * Dialog callback — re-triggers the thumbnail click to retry and
 * dismisses the dialog.
 */
public class AdDialogCallback implements DialogHandler {

    private final VideoListAdapter.VideoViewHolder holder;

    public AdDialogCallback(VideoListAdapter adapter, VideoListAdapter.VideoViewHolder holder) {
        this.holder = holder;
    }

    /**
     * Re-trigger the thumbnail click on retry.
     */
    @Override
    public void onDialogAction(androidx.appcompat.app.AlertDialog dialog) {
        // performClick reruns VideoClickListener, so the network check repeats. The dialog is
        // dismissed only after the retry has run.
        holder.thumb.performClick();

        dialog.dismiss();
    }
}
