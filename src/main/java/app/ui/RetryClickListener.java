/*
 * Retry handler for MainActivity's offline screen. When the network is available it shows the
 * category and template lists, hides the network layout, shows the loading animation and reloads
 * the categories and a native ad. When it is not, it keeps the lists hidden and the network layout
 * shown.
 */
package app.ui;

import android.view.View;

import com.jaltenor.lyricalvideo.MainActivity;
import com.jaltenor.lyricalvideo.MyApplication;

public final class RetryClickListener implements View.OnClickListener {
    public final MainActivity activity;

    public RetryClickListener(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        MainActivity mainActivity = this.activity;
        if (MyApplication.isNetworkAvailable(mainActivity)) {
            mainActivity.categoryList.setVisibility(View.VISIBLE);
            mainActivity.templateList.setVisibility(View.VISIBLE);
            mainActivity.networkLayout.setVisibility(View.GONE);
            mainActivity.loadingAnimation.setVisibility(View.VISIBLE);
            // The fab stays hidden in both branches; ScrollLoadListener shows it again once
            // scrolling passes position 8.
            mainActivity.fab.hide();
            mainActivity.setupCategories();
            mainActivity.loadNativeAd(mainActivity);
            return;
        }
        mainActivity.categoryList.setVisibility(View.GONE);
        mainActivity.templateList.setVisibility(View.GONE);
        mainActivity.networkLayout.setVisibility(View.VISIBLE);
        mainActivity.loadingAnimation.setVisibility(View.GONE);
        mainActivity.fab.hide();
    }
}
