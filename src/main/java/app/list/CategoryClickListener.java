package app.list;

import android.view.View;

import app.ads.AdHelper;
import app.ui.CategorySelectHandler;

/**
 * Handles clicking on a category item in the category list.
 *
 * Uses a click counter stored in the "ads" preferences to interleave
 * interstitial ads: when the stored count reaches 3 an ad is shown and
 * the count restarts at 1.
 */
public final class CategoryClickListener implements View.OnClickListener {

    private final CategoryAdapter adapter;
    private final int position;

    public CategoryClickListener(CategoryAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    /**
     * Handle category item click.
     *
     * If an ad is shown, the callback (CategoryAdCallback) selects the
     * category instead.
     */
    @Override
    public final void onClick(View view) {

        CategoryAdapter adapter = this.adapter;
        int position = this.position;

        // Show an interstitial ad when the stored count is 3 (stored count resets to 1)
        if (adapter.prefs.getInt("count", 0) == 3) {
            // A stored count of 3 makes this the ad click. The counter restarts at 1 whether or
            // not an ad is ready.
            adapter.clickCount = 1;
            adapter.prefsEditor.putInt("count", adapter.clickCount).apply();

            if (AdHelper.interstitialReady) {
                // The ready flag is cleared before showing, so a second quick click cannot show
                // the same interstitial.
                AdHelper.interstitialReady = false;
                AdHelper.showProgressDialog();
                AdHelper.interstitialAd.setAdListener(new CategoryAdCallback(adapter, position));
                // Return here, because CategoryAdCallback selects the category in both of its
                // callbacks. Falling through would select it twice.
                return;
            } else {
                AdHelper.progressDialog.dismiss();
            }
        } else {
            // Example: stored 1 becomes 2, then 2 becomes 3, and the next click shows an ad and
            // stores 1.
            adapter.clickCount = adapter.prefs.getInt("count", 0) + 1;
            adapter.prefsEditor.putInt("count", adapter.clickCount).apply();
        }

        // No ad displayed — load category immediately
        adapter.selectedPosition = position;
        ((CategorySelectHandler) adapter.listener).onCategorySelected(adapter.selectedPosition, adapter.items);
    }
}
