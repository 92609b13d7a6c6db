/*
 * Runs when the delete dialog is confirmed: deletes the saved image file at the stored position
 * and, only if the file is really gone, drops its path from the adapter and animates the removal.
 */
package app.quotes.adapter;

import android.content.DialogInterface;

import app.lyrical.core.dialog.DialogClickListener;

import java.io.File;

public
class DeleteConfirmListener implements DialogClickListener {
    public final SavedQuotesAdapter adapter;
    public final int position;

    public DeleteConfirmListener(SavedQuotesAdapter savedQuotesAdapter, int position) {
        this.adapter = savedQuotesAdapter;
        this.position = position;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        File file = new File(adapter.savedPaths.get(position));

        if (file.delete()) {
            adapter.savedPaths.remove(position);
            adapter.notifyItemRemoved(position);
            // Rebinds the rows from this position on, so their listeners capture the shifted
            // positions.
            adapter.notifyItemRangeChanged(position, adapter.savedPaths.size());
        }
    }
}
