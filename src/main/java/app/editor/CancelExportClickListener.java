/*
 * On a click, reads the editor's export progress bar and, while it is below 100, shows a YES/NO
 * alert in black whose answer goes to an ExportCancelListener built for the same editor. At 100
 * nothing happens. Any exception from the check or the dialog is printed and swallowed.
 */
package app.editor;

import android.graphics.Color;
import android.view.View;

import com.jaltenor.lyricalvideo.MyApplication;
import com.jaltenor.lyricalvideo.activity.VideoEditorActivity;

import java.util.Objects;

// Asks for confirmation before cancelling an export that has not finished.
public final class CancelExportClickListener implements View.OnClickListener {
    public final VideoEditorActivity activity;

    public CancelExportClickListener(VideoEditorActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        VideoEditorActivity a = activity;
        Objects.requireNonNull(a);
        try {
            // getProgress returns an int that is widened for the compare, so a progress of 99
            // still asks and 100 does not.
            if (a.exportProgressBar.getProgress() < 100.0) {
                MyApplication.showAlertDialog(a, "",
                        "Are you sure you want to cancelled export?", "YES", "NO",
                        Color.BLACK, new ExportCancelListener(a));
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
