/*
 * Scroll listener on MainActivity's template list that drives endless paging. On each scroll it
 * records the first visible position to toggle the fab and shows or hides the end-of-list
 * messages. When the bottom is reached and no load is running, it schedules a check that either
 * calls loadNextPage or marks all pages as loaded. It shares page, pageCount, isLoading,
 * loadFailed and allPagesLoaded with MainActivity and the page observers.
 */
package app.ui;

import android.os.Handler;
import android.util.Log;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.jaltenor.lyricalvideo.MainActivity;

public class ScrollLoadListener extends RecyclerView.OnScrollListener {
    public final MainActivity activity;

    public ScrollLoadListener(final MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override
    public void onScrolled(final RecyclerView recyclerView, final int n, final int n2) {
        this.activity.staggeredLayoutManager.getChildCount();
        this.activity.staggeredLayoutManager.getItemCount();
        final MainActivity activity = this.activity;
        // Passing null makes findFirstVisibleItemPositions allocate one entry per span; only the
        // first span's position is used.
        activity.templatePosition = activity.staggeredLayoutManager.findFirstVisibleItemPositions((int[])null)[0];
        final MainActivity activity2 = this.activity;
        // Example: a first visible position of 9 shows the fab, and a position of 8 or less hides
        // it.
        if (activity2.templatePosition > 8) {
            activity2.fab.show();
        }
        else {
            activity2.fab.hide();
        }
        // canScrollVertically(1) is false only at the bottom of the list. Both messages are hidden
        // whenever more content lies below, and may show only at the bottom.
        if (this.activity.templateList.canScrollVertically(1)) {
            this.activity.noMorePostText.setVisibility(View.GONE);
            this.activity.noMorePostTextSecondary.setVisibility(View.GONE);
        }
        else {
            final MainActivity activity3 = this.activity;
            if (activity3.loadFailed) {
                activity3.noMorePostTextSecondary.setVisibility(View.VISIBLE);
            }
            final MainActivity activity4 = this.activity;
            if (activity4.allPagesLoaded) {
                activity4.noMorePostText.setVisibility(View.VISIBLE);
            }
        }
        final MainActivity activity5 = this.activity;
        // isLoading guards against overlapping loads: set before the delayed request and cleared
        // by the page observers, so scroll events in between start nothing.
        if (activity5.isLoading) {
            return;
        }
        if (!activity5.templateList.canScrollVertically(1)) {
            this.activity.progressBar.setVisibility(View.VISIBLE);
            this.activity.isLoading = true;
            // Waits 500 ms before checking pages. Example: page 2 of pageCount 3 loads page 3; at
            // page 3 of 3 no request is made, the end message shows and isLoading stays true.
            new Handler().postDelayed((Runnable)new Runnable() {
                @Override
                public void run() {
                    final MainActivity activity = ScrollLoadListener.this.activity;
                    // pageCount is the total page count that the page observers copy from each
                    // response.
                    if (activity.page < activity.pageCount) {
                        activity.allPagesLoaded = false;
                        activity.noMorePostTextSecondary.setVisibility(View.GONE);
                        ScrollLoadListener.this.activity.noMorePostText.setVisibility(View.GONE);
                        final MainActivity activity2 = ScrollLoadListener.this.activity;
                        ++activity2.page;
                        Log.println(7, "asdf", activity2.page + "==" + ScrollLoadListener.this.activity.pageCount + ">>" + ScrollLoadListener.this.activity.templatePosition);
                        ScrollLoadListener.this.activity.loadNextPage();
                    }
                    else {
                        activity.allPagesLoaded = true;
                        activity.progressBar.setVisibility(View.GONE);
                        ScrollLoadListener.this.activity.noMorePostText.setVisibility(View.VISIBLE);
                    }
                }
            }, 500L);
        }
    }
}
