/*
 * Handles taps on a saved video's delete button by asking the user to confirm first; the file is
 * deleted only by the confirm listener.
 */
package app.ui.creation.saved;

import android.view.View;

import com.jaltenor.lyricalvideo.MyApplication;

public final class DeleteClickListener implements View.OnClickListener {
    public final SavedVideosAdapter owner;
    public final int position;

    public final void onClick(View view) {
        SavedVideosAdapter savedVideosAdapter = this.owner;
        int i = this.position;
        // The dialog passes the adapter and the row position captured at bind time on to
        // DeleteConfirmListener, which acts only if the user presses Delete.
        MyApplication.showAlertDialog(savedVideosAdapter.activity, "Delete", "Are you sure to delete this video?", "Delete", "Cancel", -65536, new DeleteConfirmListener(savedVideosAdapter, i));
    }

    public DeleteClickListener(SavedVideosAdapter owner, int position) {
        this.owner = owner;
        this.position = position;
    }
}
