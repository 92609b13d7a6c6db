/*
 * Runs after the user confirms a delete: it removes the video file from storage and then drops its
 * path from the adapter's list and the visible rows.
 */
package app.ui.creation.saved;

import android.content.DialogInterface;

import app.lyrical.core.dialog.DialogClickListener;

import java.io.File;

public class DeleteConfirmListener implements DialogClickListener {

    public final SavedVideosAdapter adapter;
    public final int position;

    public void onClick(DialogInterface dialog, int which) {
        // If File.delete returns false, the list and rows stay as they were, so a file that could
        // not be removed stays listed.
        if (new File(this.adapter.videoPaths.get(this.position)).delete()) {
            this.adapter.videoPaths.remove(this.position);
            this.adapter.notifyItemRemoved(this.position);
            // Each row's delete listener holds the index it was bound with, so the rows after the
            // removed one are marked changed to rebind them with their new positions.
            this.adapter.notifyItemRangeChanged(this.position, this.adapter.videoPaths.size());
        }
    }

    public DeleteConfirmListener(SavedVideosAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }
}
