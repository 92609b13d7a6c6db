/*
 * Keeps the category activity it was built with and, on every click, calls that activity's
 * onBackPressed, so leaving goes through its own back handling.
 */
package app.editor;

import android.view.View;

import com.jaltenor.lyricalvideo.activity.VideoCategoryActivity;

// Leaves the category screen through the normal back handling.
public final class CategoryBackClickListener implements View.OnClickListener {
    public final VideoCategoryActivity activity;

    public CategoryBackClickListener(VideoCategoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.onBackPressed();
    }
}
