package app.status.ui;

import android.view.View;

import com.jaltenor.lyricalvideo.status.StatusPreviewActivity;

/**
 * Keeps the preview activity and sends every click to its back handling.
 */
public final class PreviewBackListener implements View.OnClickListener {

    public final StatusPreviewActivity activity;

    @Override
    public final void onClick(View view) {
        activity.getOnBackPressedDispatcher().onBackPressed();
    }

    public PreviewBackListener(StatusPreviewActivity activity) {
        this.activity = activity;
    }
}
