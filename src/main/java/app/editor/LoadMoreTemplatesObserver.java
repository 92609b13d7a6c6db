package app.editor;

import android.os.Handler;
import android.view.View;

import androidx.lifecycle.Observer;

import com.jaltenor.lyricalvideo.activity.SearchTemplateActivity;

import app.model.template.TemplateListResponse;

import java.util.ArrayList;

// Appends the next page of search results, putting a null placeholder into
// every group of four. With no response it shows a notice and retries after a minute.
public final class LoadMoreTemplatesObserver implements Observer {
    public final SearchTemplateActivity activity;
    public final ArrayList items;

    public LoadMoreTemplatesObserver(SearchTemplateActivity activity, ArrayList items) {
        this.activity = activity;
        this.items = items;
    }

    @Override
    public final void onChanged(Object obj) {
        SearchTemplateActivity a = activity;
        TemplateListResponse data = (TemplateListResponse) obj;
        // A null response leaves the list unchanged; loadFailed stays true until
        // ReloadSearchRunnable clears it after 60000 ms, one minute.
        if (data == null) {
            a.noMorePostLabel1.setVisibility(View.VISIBLE);
            a.progressBar.setVisibility(View.GONE);
            a.loadFailed = true;
            new Handler().postDelayed(new ReloadSearchRunnable(a), 60000L);
            return;
        }
        a.pageCount = data.getTotalPages();
        if (data.getData() != null) {
            int prevSize = a.templates.size();
            // Runs to size inclusive. With an empty list and 5 items the result is d0, d1, null,
            // d2, d3, d4; each null goes after the items added so far.
            for (int index = 0; index <= data.getData().size(); index++) {
                if (index % 4 == 2) {
                    items.add(null);
                }
                if (index < data.getData().size()) {
                    items.add(data.getData().get(index));
                }
                // Counts size + 1 steps, then 4 more: 5 items add 10 to adSlotCounter, and an empty
                // page still adds 5.
                a.adSlotCounter++;
            }
            a.adSlotCounter += 4;
            a.templates.addAll(items);
            // prevSize is read before addAll, so it marks where the appended rows start.
            a.templateAdapter.notifyItemRangeInserted(prevSize, items.size());
            a.progressBar.setVisibility(View.GONE);
            a.isLoading = false;
        }
    }
}
