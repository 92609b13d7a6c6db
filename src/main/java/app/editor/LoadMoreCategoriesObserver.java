package app.editor;

import android.os.Handler;

import androidx.lifecycle.Observer;

import com.jaltenor.lyricalvideo.activity.VideoCategoryActivity;

import app.model.template.TemplateListResponse;

import java.util.ArrayList;

// Appends the next page of a category, putting a null placeholder into every
// group of four. With no response it shows a notice and retries after a minute.
public final class LoadMoreCategoriesObserver implements Observer {
    public final VideoCategoryActivity activity;
    public final ArrayList items;

    public LoadMoreCategoriesObserver(VideoCategoryActivity activity, ArrayList items) {
        this.activity = activity;
        this.items = items;
    }

    @Override
    public final void onChanged(Object obj) {
        VideoCategoryActivity a = activity;
        TemplateListResponse root = (TemplateListResponse) obj;
        // A null response leaves the list unchanged, sets loadFailed and schedules
        // CategoryVisibilityRunnable after 60000 ms, one minute.
        if (root == null) {
            a.noMorePostTextAlt.setVisibility(android.view.View.VISIBLE);
            a.progressLayout.setVisibility(android.view.View.GONE);
            a.loadFailed = true;
            new Handler().postDelayed(new CategoryVisibilityRunnable(a), 60000L);
            return;
        }
        a.pageCount = root.getTotalPages();
        if (root.getData() != null) {
            int prevSize = a.items.size();
            // Runs to size inclusive. With an empty list and 5 items the result is d0, d1, null,
            // d2, d3, d4; each null goes after the items added so far.
            for (int index = 0; index <= root.getData().size(); index++) {
                if (index % 4 == 2) {
                    items.add(null);
                }
                if (index < root.getData().size()) {
                    items.add(root.getData().get(index));
                }
                // Counts size + 1 steps, then 4 more: 5 items add 10 to adSlotCounter, and an empty
                // page still adds 5.
                a.adSlotCounter++;
            }
            a.adSlotCounter += 4;
            a.items.addAll(items);
            // prevSize is read before addAll, so it marks where the appended rows start.
            a.adapter.notifyItemRangeInserted(prevSize, items.size());
            a.progressLayout.setVisibility(android.view.View.GONE);
            a.loading = false;
        }

    }
}
