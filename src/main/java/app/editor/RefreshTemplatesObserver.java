package app.editor;

import android.view.View;
import android.widget.Toast;

import androidx.lifecycle.Observer;

import com.jaltenor.lyricalvideo.activity.SearchTemplateActivity;

import app.model.template.TemplateListResponse;

import java.util.Objects;

// Fills the search list with the first page of results, putting a null
// placeholder after every fourth item, and ends the refresh.
public final class RefreshTemplatesObserver implements Observer {
    public final SearchTemplateActivity activity;

    public RefreshTemplatesObserver(SearchTemplateActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onChanged(Object obj) {
        SearchTemplateActivity a = activity;
        TemplateListResponse root = (TemplateListResponse) obj;
        Objects.requireNonNull(a);
        // A null response ends the spinner and keeps the current list and pageCount.
        if (root == null) {
            Toast.makeText(a, "Maximum request exceeded please try after 1 minute.",
                    Toast.LENGTH_SHORT).show();
            a.swipeRefresh.setRefreshing(false);
            return;
        }
        a.pageCount = root.getTotalPages();
        if (root.getData() != null) {
            int size = a.templates.size();
            a.templateList.setVisibility(View.VISIBLE);
            a.noNetworkLayout.setVisibility(View.GONE);
            // Runs to size inclusive, so 4 items end with a trailing null; 5 items give d0, d1,
            // d2, d3, null, d4.
            for (int index = 0; index <= root.getData().size(); index++) {
                if (index % 4 == 0 && index != 0) {
                    // Holds the loop index of the last null plus 4: 5 items leave adSlotCounter at 8;
                    // fewer than 4 items leave it unchanged. The null goes after the items added so
                    // far, so 8 items give d0..d3, null, d4..d7, null.
                    a.adSlotCounter = index + 4;
                    a.templates.add(null);
                }
                if (index < root.getData().size()) {
                    a.templates.add(root.getData().get(index));
                }
            }
            // The adapter gets the same list object, so later appends to templates show in it.
            a.templateAdapter.items = a.templates;
            a.templateAdapter.notifyDataSetChanged();
            a.loadingAnimation.setVisibility(View.GONE);
            a.swipeRefresh.setRefreshing(false);
            a.isLoading = false;
        }

    }
}
