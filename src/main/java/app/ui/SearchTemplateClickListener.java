/*
 * Click listener that opens SearchTemplateActivity from MainActivity with no extras, so the search
 * screen starts without any input from this one.
 */
package app.ui;

import android.content.Intent;
import android.view.View;

import com.jaltenor.lyricalvideo.MainActivity;
import com.jaltenor.lyricalvideo.activity.SearchTemplateActivity;

import java.util.Objects;

public final class SearchTemplateClickListener implements View.OnClickListener {
    public final MainActivity activity;

    public SearchTemplateClickListener(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        MainActivity mainActivity = this.activity;
        // If the activity is null, this throws NullPointerException here rather than inside the
        // Intent constructor.
        Objects.requireNonNull(mainActivity);
        mainActivity.startActivity(new Intent(mainActivity, SearchTemplateActivity.class));
    }
}
