package app.mycreation;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Sums vertical scroll into the fragment's scrollDistance and picks a floating-button call from
 * that total.
 */
public class StatusScrollFabListener extends RecyclerView.OnScrollListener {

    public final StatusVideoListFragment fragment;

    public StatusScrollFabListener(StatusVideoListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {

    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        // dy is negative when scrolling up, so this is a net offset. Above 1000 px the button
        // shows; otherwise it hides.
        fragment.scrollDistance += dy;

        if (fragment.scrollDistance > 1000) fragment.fab.show();
        else fragment.fab.hide();
    }
}
