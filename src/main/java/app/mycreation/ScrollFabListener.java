package app.mycreation;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Sums vertical scroll into the fragment's scrollDistance and picks a floating-button call from
 * that total.
 */
public class ScrollFabListener extends RecyclerView.OnScrollListener {

    public final VideoListFragment fragment;

    public ScrollFabListener(VideoListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {

    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        // dy is negative when scrolling up, so the sum is the net offset. Above 1000 px the button
        // shows; at or below it, it hides.
        fragment.scrollDistance += dy;

        if (fragment.scrollDistance > 1000) fragment.fab.show();
        else fragment.fab.hide();
    }
}
