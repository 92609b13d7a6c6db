/*
 * Checks connectivity on every click. When online, it shows the list and loading animation, hides
 * the offline layout, attaches a CategoryScrollListener and calls loadVideos. When offline, it
 * shows only the offline layout. The floating button is hidden in both cases.
 */
package app.editor;

import android.view.View;

import com.jaltenor.lyricalvideo.MyApplication;
import com.jaltenor.lyricalvideo.activity.VideoCategoryActivity;

// Retries loading the category when the network is back, otherwise keeps
// showing the offline layout.
public final class CategoryRetryClickListener implements View.OnClickListener {
    public final VideoCategoryActivity activity;

    public CategoryRetryClickListener(VideoCategoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        VideoCategoryActivity a = activity;
        if (MyApplication.isNetworkAvailable(a)) {
            a.videoTemplateList.setVisibility(View.VISIBLE);
            a.networkContainer.setVisibility(View.GONE);
            a.animationView.setVisibility(View.VISIBLE);
            a.fab.hide();
            // The scroll listener is attached before loadVideos runs, so paging is in place as the
            // first page arrives.
            a.videoTemplateList.addOnScrollListener(new CategoryScrollListener(a));
            a.loadVideos();
            // The return keeps the offline branch below from undoing the visibility set above.
            return;
        }
        a.videoTemplateList.setVisibility(View.GONE);
        a.networkContainer.setVisibility(View.VISIBLE);
        a.animationView.setVisibility(View.GONE);
        a.fab.hide();
    }
}
