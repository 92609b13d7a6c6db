package app.editor;

import android.content.DialogInterface;

import com.arthenica.mobileffmpeg.FFmpeg;
import com.jaltenor.lyricalvideo.activity.VideoEditorActivity;

import app.lyrical.core.dialog.DialogClickListener;

/**
 * Cancels the running ffmpeg execution, dismisses the clicked dialog
 * and closes the export progress dialog.
 */
public class ExportCancelListener implements DialogClickListener {

    private final VideoEditorActivity activity;

    public ExportCancelListener(VideoEditorActivity activity) {
        this.activity = activity;
    }

    /**
     * Cancel the in-progress ffmpeg export and dismiss both dialogs.
     */
    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Cancel runs before either dismiss, so ffmpeg is stopped before any dialog is touched.
        FFmpeg.cancel();
        dialog.dismiss();
        // exportDialog must be non-null here. No null check is made in this listener.
        activity.exportDialog.dismiss();
    }
}
