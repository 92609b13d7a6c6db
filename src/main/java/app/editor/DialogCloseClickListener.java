package app.editor;

import android.view.View;

import com.jaltenor.lyricalvideo.activity.VideoCreateActivity;

/**
 * Closes only the dialog passed in at construction and does nothing else.
 */
public final class DialogCloseClickListener implements View.OnClickListener {
    public final c.b.c.i_2 dialog;

    public DialogCloseClickListener(c.b.c.i_2 dialog2) {
        this.dialog = dialog2;
    }

    @Override
    public final void onClick(View view) {
        c.b.c.s closingDialog = this.dialog;
        int requestCode = VideoCreateActivity.requestCode;
        closingDialog.dismiss();
    }
}
