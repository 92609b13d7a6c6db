package app.ui;

import androidx.lifecycle.Observer;

import app.model.template.TemplateListResponse;
import app.model.template.VideoTemplate;

import com.jaltenor.lyricalvideo.MainActivity;

import java.util.ArrayList;
import android.os.Handler;
import android.view.View;

public final class NextPageObserver implements Observer {
    public final MainActivity activity;
    public final ArrayList items;

    public NextPageObserver(MainActivity activity, ArrayList arrayList) {
        this.activity = activity;
        this.items = arrayList;
    }

    @Override // androidx.lifecycle.Observer
    public final void onChanged(Object obj) {
        MainActivity mainActivity = this.activity;
        ArrayList arrayList = this.items;
        // The cast accepts null, which is handled below as a failed page load.
        TemplateListResponse templateListResponse = (TemplateListResponse) obj;
        if (templateListResponse != null) {
            mainActivity.pageCount = templateListResponse.getTotalPages();
            if (templateListResponse.getData() != null) {
                int size = mainActivity.templateItems.size();
                // Runs one extra pass (i == size) that adds no item but can still insert a null.
                // Example: 5 items give A, B, null, C, D, E, and adSlotCounter grows by 6 + 4 =
                // 10.
                for (int i = 0; i <= templateListResponse.getData().size(); i++) {
                    if (i % 4 == 2) {
                        arrayList.add(null);
                    }
                    if (i < templateListResponse.getData().size()) {
                        arrayList.add((VideoTemplate) templateListResponse.getData().get(i));
                    }
                    mainActivity.adSlotCounter++;
                }
                mainActivity.adSlotCounter += 4;
                mainActivity.templateItems.addAll(arrayList);
                mainActivity.templateAdapter.notifyItemRangeInserted(size, arrayList.size());
                mainActivity.progressBar.setVisibility(View.GONE);
                // Lets ScrollLoadListener load again; it skips loading while isLoading is true.
                mainActivity.isLoading = false;
            }
        } else {
            // Null response: show the bottom message and retry 60 s later. isLoading is left as
            // is, so scrolling starts no load in the meantime.
            mainActivity.noMorePostTextSecondary.setVisibility(View.VISIBLE);
            mainActivity.progressBar.setVisibility(View.GONE);
            mainActivity.loadFailed = true;
            new Handler().postDelayed(new LoadMoreRetryRunnable(mainActivity), 60000L);
        }
    }
}
