/*
 * Removes one image from MyApplication.imagePaths when its remove icon is tapped. It first lowers
 * the render restart index and sets the static stopRendering flag, then changes the list and
 * rebinds the whole adapter.
 */
package app.jalvomex.picker;

import android.view.View;

import com.jaltenor.lyricalvideo.MyApplication;

public class SelectedImageRemoveListener implements View.OnClickListener {

    public final SelectedImageAdapter adapter;
    public final int position;
    public final String path;

    public SelectedImageRemoveListener(SelectedImageAdapter adapter, int position, String path) {
        this.adapter = adapter;
        this.position = position;
        this.path = path;
    }

    @Override
    public void onClick(View view) {
        // Lowers renderRestartIndex to one below the removed position, never below 0. Removing
        // position 3 caps it at 2.
        adapter.application.renderRestartIndex = Math.min(adapter.application.renderRestartIndex, Math.max(0, position - 1));
        MyApplication.stopRendering = true;
        // The captured position may be out of date if the list has shrunk since binding. This
        // check skips the removal instead of throwing.
        if (this.position < MyApplication.imagePaths.size()) {
            MyApplication.imagePaths.remove(this.position);
        }

        // A full rebind recaptures positions in every row's listeners and re-evaluates whether the
        // remove icons show.
        this.adapter.notifyDataSetChanged();
    }

}
