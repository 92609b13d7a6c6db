package app.editor;

import android.os.Handler;
import android.util.Log;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.jaltenor.lyricalvideo.activity.SearchTemplateActivity;

/**
 * Scroll handler for the search results grid. It shows the scroll-to-top button once the grid is
 * past its first items and toggles two end-of-list labels at the bottom edge. When the grid cannot
 * scroll further and no fetch is running, it sets isLoading, shows progress and, 500 ms later,
 * either fetches the next page or marks all pages loaded. This listener never resets isLoading
 * itself.
 */
public class SearchScrollListener extends RecyclerView.OnScrollListener {
    public final SearchTemplateActivity activity;

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        activity.staggeredLayoutManager.getChildCount();
        activity.staggeredLayoutManager.getItemCount();
        // Only the first span's first visible position is used. Example: position 9 shows the
        // button and position 8 hides it.
        activity.firstVisiblePosition = activity.staggeredLayoutManager.findFirstVisibleItemPositions(null)[0];
        if (activity.firstVisiblePosition > 8) {
            activity.scrollToTopFab.show();
        } else {
            activity.scrollToTopFab.hide();
        }
        // canScrollVertically(1) is false only at the bottom edge. There the labels follow
        // loadFailed and allPagesLoaded; above it, both are hidden.
        if (!activity.templateList.canScrollVertically(1)) {
            if (activity.loadFailed) {
                activity.noMorePostLabel1.setVisibility(View.VISIBLE);
            }
            if (activity.allPagesLoaded) {
                activity.noMorePostLabel.setVisibility(View.VISIBLE);
            }
        } else {
            activity.noMorePostLabel.setVisibility(View.GONE);
            activity.noMorePostLabel1.setVisibility(View.GONE);
        }
        // This guard keeps repeated scroll events at the bottom from posting more delayed fetches
        // while one is pending.
        if (activity.isLoading) {
            return;
        }
        if (!activity.templateList.canScrollVertically(1)) {
            activity.progressBar.setVisibility(View.VISIBLE);
            activity.isLoading = true;
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Pages remain while currentPage < pageCount. Otherwise allPagesLoaded marks
                    // the end, so later bottom scrolls keep showing the label.
                    if (activity.currentPage < activity.pageCount) {
                        activity.allPagesLoaded = false;
                        activity.noMorePostLabel1.setVisibility(View.GONE);
                        activity.noMorePostLabel.setVisibility(View.GONE);
                        // Example: currentPage 4 with pageCount 5 becomes 5 and fetches. At 5 of
                        // 5, the else branch runs instead.
                        activity.currentPage++;
                        Log.println(7, "asdf", activity.currentPage + "==" + activity.pageCount + ">>" + activity.firstVisiblePosition);
                        activity.fetchTemplates();
                    } else {
                        activity.allPagesLoaded = true;
                        activity.progressBar.setVisibility(View.GONE);
                        activity.noMorePostLabel.setVisibility(View.VISIBLE);
                    }
                }
            }, 500);
        }
    }

    public SearchScrollListener(SearchTemplateActivity activity) {
        super();
        this.activity = activity;
    }
}
