/*
 * Holds one AppCompat alert dialog and dismisses it each time the view it is attached to is
 * clicked. The static isSingleImage read does not change what the click does.
 */
package app.editor;

import android.view.View;

import com.jaltenor.lyricalvideo.activity.VideoEditorActivity;

// Dismisses the given dialog.
public final class DialogDismissClickListener implements View.OnClickListener {
    public final androidx.appcompat.app.AlertDialog dialog;

    public DialogDismissClickListener(androidx.appcompat.app.AlertDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        androidx.appcompat.app.AlertDialog currentDialog = dialog;
        boolean z = VideoEditorActivity.isSingleImage;
        currentDialog.dismiss();
    }
}
