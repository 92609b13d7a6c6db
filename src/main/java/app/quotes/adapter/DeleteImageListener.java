/*
 * Opens a confirmation dialog for a saved image's delete button, handing the same adapter and
 * position to DeleteConfirmListener, which deletes only if the user confirms; nothing is removed
 * in this class itself.
 */
package app.quotes.adapter;

import android.graphics.Color;
import android.view.View;

import com.jaltenor.lyricalvideo.MyApplication;

public final
class DeleteImageListener implements View.OnClickListener {
    public final SavedQuotesAdapter adapter;
    public final int position;

    public DeleteImageListener(SavedQuotesAdapter savedQuotesAdapter, int position) {
        this.adapter = savedQuotesAdapter;
        this.position = position;
    }

    @Override
    public final void onClick(View view) {
        MyApplication.showAlertDialog(this.adapter.activity, "Delete", "Are you sure to delete this quotes?", "Delete", "Cancel", Color.RED, new DeleteConfirmListener(this.adapter, this.position));
    }
}
