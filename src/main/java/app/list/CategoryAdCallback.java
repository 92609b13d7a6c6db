package app.list;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.LoadAdError;

import app.ads.AdHelper;
import app.ui.CategorySelectHandler;

/**
 * Interstitial ad callback — dismisses the progress dialog, reloads the
 * interstitial and then selects the category.
 */
public class CategoryAdCallback extends AdListener {

    private final CategoryAdapter adapter;
    private final int position;

    public CategoryAdCallback(CategoryAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    /**
     * Dismiss progress dialog, refresh ad, notify listener.
     */
    @Override
    public void onAdClosed() {
        // Both callbacks act the same, so a failed ad still selects the category and the click is
        // not lost.
        AdHelper.progressDialog.dismiss();
        AdHelper.refreshInterstitial();
        // position is the adapter position captured when the click listener was bound.
        adapter.selectedPosition = this.position;
        ((CategorySelectHandler) adapter.listener).onCategorySelected(adapter.selectedPosition, adapter.items);
    }

    /**
     * Dismiss progress dialog, refresh ad, notify listener.
     */
    @Override
    public void onAdFailedToLoad(LoadAdError error) {
        AdHelper.progressDialog.dismiss();
        AdHelper.refreshInterstitial();
        adapter.selectedPosition = this.position;
        ((CategorySelectHandler) adapter.listener).onCategorySelected(adapter.selectedPosition, adapter.items);
    }
}
