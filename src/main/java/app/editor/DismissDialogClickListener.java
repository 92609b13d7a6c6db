/*
 * Reaches through the owning ImageClickListener to its editor activity and dismisses that
 * activity's watermarkDialog. Both must already be set when the click arrives.
 */
package app.editor;

import android.view.View;

import com.jaltenor.lyricalvideo.activity.VideoEditorActivity;

// Closes the editor's pick dialog.
public final class DismissDialogClickListener implements View.OnClickListener {
    public final VideoEditorActivity.ImageClickListener owner;

    public DismissDialogClickListener(VideoEditorActivity.ImageClickListener owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View v) {
        owner.activity.watermarkDialog.dismiss();
    }
}
