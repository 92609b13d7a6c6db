package app.status.ui;

import android.view.View;

import com.jaltenor.lyricalvideo.status.StatusPreviewActivity;

/**
 * Keeps the preview activity and calls a() on its i field for every click.
 */
public final class PreviewClickListener implements View.OnClickListener {

    public final StatusPreviewActivity activity;

    @Override
    public final void onClick(View view) {
        activity.i.a();
    }

    public PreviewClickListener(StatusPreviewActivity activity) {
        this.activity = activity;
    }
}
