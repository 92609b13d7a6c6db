/*
 * Handles taps on the offline layout's retry button by checking connectivity again, then either
 * starting the quote load through setupRecycler or keeping the offline layout shown.
 */
package d.k.a.quotes.latest;

import android.view.View;

import com.jaltenor.lyricalvideo.MyApplication;

public final class RetryClickListener implements View.OnClickListener {
    public final LatestQuotesFragment fragment;

    public RetryClickListener(LatestQuotesFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        // Same branch as in LatestQuotesFragment.onViewCreated, so a tap while still offline
        // leaves the screen unchanged.
        if (MyApplication.isNetworkAvailable(fragment.getActivity())) {
            fragment.networkLayout.setVisibility(View.GONE);
            fragment.loadingAnimation.setVisibility(View.VISIBLE);
            fragment.setupRecycler();
            return;
        }
        fragment.networkLayout.setVisibility(View.VISIBLE);
        fragment.loadingAnimation.setVisibility(View.GONE);
        fragment.fab.hide();
    }
}
