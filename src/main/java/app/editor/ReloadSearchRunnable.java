/*
 * Runs one minute after LoadMoreTemplatesObserver sees a failed page load. It clears loadFailed,
 * hides the notice label, shows the progress bar and calls fetchTemplates to request the page
 * again.
 */
package app.editor;

import android.view.View;

import com.jaltenor.lyricalvideo.activity.SearchTemplateActivity;

// Hides the notice again and fetches the search results anew.
public class ReloadSearchRunnable implements Runnable {
    public final SearchTemplateActivity activity;

    public ReloadSearchRunnable(SearchTemplateActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        SearchTemplateActivity a = activity;
        a.loadFailed = false;
        a.noMorePostLabel1.setVisibility(View.GONE);
        a.progressBar.setVisibility(View.VISIBLE);
        activity.fetchTemplates();
    }
}
