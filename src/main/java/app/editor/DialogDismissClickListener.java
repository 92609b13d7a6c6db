package app.editor;

import android.view.View;

import com.jaltenor.lyricalvideo.activity.VideoEditorActivity;

// Dismisses the given dialog.
public final class DialogDismissClickListener implements View.OnClickListener {
    public final c.b.c.i_2 dialog;

    public DialogDismissClickListener(c.b.c.i_2 dialog) {
        this.dialog = dialog;
    }

    /**
     * Closes only the dialog passed to the constructor.
     */
    @Override
    public final void onClick(View v) {
        c.b.c.i_2 currentDialog = dialog;
        boolean z = VideoEditorActivity.isSingleImage;
        currentDialog.dismiss();
    }
}
