package d.k.a.quotes.latest;

import android.view.View;

import com.jaltenor.lyricalvideo.MyApplication;

/**
 * Retry button handler. It repeats the fragment's startup check: with a network it hides the
 * offline layout, shows the loading animation and reloads. Without one it keeps the offline layout
 * visible.
 */
public final class RetryClickListener implements View.OnClickListener {
    public final LatestQuotesFragment fragment;

    public RetryClickListener(LatestQuotesFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        LatestQuotesFragment latestQuotesFragment = this.fragment;
        if (MyApplication.isNetworkAvailable(latestQuotesFragment.getActivity())) {
            latestQuotesFragment.networkLayout.setVisibility(View.GONE);
            latestQuotesFragment.loadingAnimation.setVisibility(View.VISIBLE);
            latestQuotesFragment.setupRecycler();
            return;
        }
        latestQuotesFragment.networkLayout.setVisibility(View.VISIBLE);
        latestQuotesFragment.loadingAnimation.setVisibility(View.GONE);
        latestQuotesFragment.fab.hide();
    }
}
