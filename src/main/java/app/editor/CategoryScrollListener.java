/*
 * Scroll handler for the category video list. It shows the scroll-to-top button once the list is
 * past its first items, toggles the two end-of-list labels and drives paging. When the list can no
 * longer scroll down and no load is running, it sets loading, shows progress and, after 500 ms,
 * either asks the activity for the next page or marks all pages loaded. This listener never resets
 * loading itself.
 */
package app.editor;

import android.os.Handler;
import android.util.Log;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.jaltenor.lyricalvideo.activity.VideoCategoryActivity;

public class CategoryScrollListener extends RecyclerView.OnScrollListener {
    public final VideoCategoryActivity activity;
    public CategoryScrollListener(VideoCategoryActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {

        activity.layoutManager.getChildCount();
        activity.layoutManager.getItemCount();
        // findFirstVisibleItemPositions(null) returns one position per span, and only the first
        // span's value is kept. Example: position 9 shows the button and position 8 hides it.
        activity.firstVisiblePosition = activity.layoutManager.findFirstVisibleItemPositions(null)[0];
        if (activity.firstVisiblePosition > 8) {
            activity.fab.show();
        } else {
            activity.fab.hide();
        }

        // canScrollVertically(1) is false only at the bottom edge. There the labels follow
        // loadFailed and allPagesLoaded; anywhere above, both labels are hidden.
        if (!activity.videoTemplateList.canScrollVertically(1)) {
            if (activity.loadFailed) {
                activity.noMorePostTextAlt.setVisibility(View.VISIBLE);
            }
            if (activity.allPagesLoaded) {
                activity.noMorePostText.setVisibility(View.VISIBLE);
            }
        } else {
            activity.noMorePostText.setVisibility(View.GONE);
            activity.noMorePostTextAlt.setVisibility(View.GONE);
        }

        // This guard stops loads from stacking. Without it, each scroll event at the bottom would
        // post another delayed request.
        if (activity.loading) return;
        if (!activity.videoTemplateList.canScrollVertically(1)) {
            activity.progressLayout.setVisibility(View.VISIBLE);
            activity.loading = true;
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Pages remain while page < pageCount. Otherwise allPagesLoaded marks the end,
                    // so later bottom scrolls keep showing the label.
                    if (activity.page < activity.pageCount) {
                        activity.allPagesLoaded = false;
                        activity.noMorePostTextAlt.setVisibility(View.GONE);
                        activity.noMorePostText.setVisibility(View.GONE);
                        // Example: page 2 with pageCount 3 becomes page 3 and loads. At page 3 of
                        // 3, the else branch runs instead.
                        activity.page++;
                        Log.println(7, "asdf", activity.page+"=="+activity.pageCount+">>"+activity.firstVisiblePosition);
                        activity.loadMoreVideos();
                    } else {
                        activity.allPagesLoaded = true;
                        activity.progressLayout.setVisibility(View.GONE);
                        activity.noMorePostText.setVisibility(View.VISIBLE);
                    }
                }
            }, 500);
        }
    }
}
