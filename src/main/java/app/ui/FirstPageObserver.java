/*
 * LiveData observer for the first page of templates in MainActivity. On a response it stores the
 * total page count and appends the templates to templateItems, with a null after every fourth one.
 * It then hands that list to the adapter and ends the loading and refresh indicators. A null
 * response only shows a rate-limit toast and stops the refresh spinner, leaving isLoading and the
 * list unchanged.
 */
package app.ui;

import android.view.View;
import android.widget.Toast;

import androidx.lifecycle.Observer;

import app.list.VideoListAdapter;
import app.model.template.TemplateListResponse;
import app.model.template.VideoTemplate;

import com.jaltenor.lyricalvideo.MainActivity;

import java.util.Objects;

public final class FirstPageObserver implements Observer {
    public final MainActivity activity;

    public FirstPageObserver(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override // androidx.lifecycle.Observer
    public final void onChanged(Object obj) {
        MainActivity mainActivity = this.activity;
        TemplateListResponse templateListResponse = (TemplateListResponse) obj;
        Objects.requireNonNull(mainActivity);
        // A response whose data is null only updates pageCount; the loading animation, the spinner
        // and isLoading stay as they were.
        if (templateListResponse != null) {
            mainActivity.pageCount = templateListResponse.getTotalPages();
            if (templateListResponse.getData() != null) {
                mainActivity.templateList.setVisibility(View.VISIBLE);
                mainActivity.templateItems.size();
                // Each null goes after the items added so far. Example: 5 items give A, B, C, D,
                // null, E and set adSlotCounter to 8; under 4 items no null is added.
                for (int i2 = 0; i2 <= templateListResponse.getData().size(); i2++) {
                    if (i2 % 4 == 0 && i2 != 0) {
                        mainActivity.adSlotCounter = i2 + 4;
                        mainActivity.templateItems.add(null);
                    }
                    if (i2 < templateListResponse.getData().size()) {
                        mainActivity.templateItems.add((VideoTemplate) templateListResponse.getData().get(i2));
                    }
                }
                VideoListAdapter videoListAdapter = mainActivity.templateAdapter;
                // The adapter gets the same list object, not a copy, so later appends to
                // templateItems are seen by the adapter.
                videoListAdapter.items = mainActivity.templateItems;
                videoListAdapter.notifyDataSetChanged();
                mainActivity.loadingAnimation.setVisibility(View.GONE);
                mainActivity.swipeRefresh.setRefreshing(false);
                // Clearing isLoading lets ScrollLoadListener start the next page load.
                mainActivity.isLoading = false;
                return;
            }
            return;
        }
        Toast.makeText(MainActivity.instance, "Maximum request exceeded please try after 1 minute.", Toast.LENGTH_SHORT).show();
        mainActivity.swipeRefresh.setRefreshing(false);
    }
}
