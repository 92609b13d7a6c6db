/*
 * Keeps the search activity it was built with and, on every click, calls that activity's
 * onBackPressed, so leaving goes through its own back handling.
 */
package app.editor;

import android.view.View;

import com.jaltenor.lyricalvideo.activity.SearchTemplateActivity;

// Leaves the search screen through the normal back handling.
public final class SearchBackClickListener implements View.OnClickListener {
    public final SearchTemplateActivity activity;

    public SearchBackClickListener(SearchTemplateActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.onBackPressed();
    }
}
