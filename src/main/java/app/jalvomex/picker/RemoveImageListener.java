/*
 * Removes one path from a SelectedMediaAdapter's list in place when tapped. It uses the position
 * captured when the row was bound.
 */
package app.jalvomex.picker;

import android.view.View;

public final class RemoveImageListener implements View.OnClickListener {

    public final SelectedMediaAdapter adapter;
    public final int position;

    public RemoveImageListener(SelectedMediaAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public final void onClick(View view) {
        SelectedMediaAdapter selectedImageAdapter = this.adapter;
        int position = this.position;
        selectedImageAdapter.paths.remove(position);
        // After the removal notice, the range change rebinds rows from this position on, so their
        // 1-based numbers and captured positions shift down with the list. Removing position 1
        // renumbers the old third item from "3" to "2".
        selectedImageAdapter.notifyItemRemoved(position);
        int size = selectedImageAdapter.paths.size();
        selectedImageAdapter.notifyItemRangeChanged(position, size);
    }

}
