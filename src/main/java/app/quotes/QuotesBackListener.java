/*
 * Forwards a click on the attached view to QuotesActivity.onBackPressed, giving the view the same
 * effect as pressing Back.
 */
package app.quotes;

import android.view.View;

import com.jaltenor.lyricalvideo.quotes.QuotesActivity;

public final class QuotesBackListener implements View.OnClickListener {

    public final QuotesActivity activity;

    public QuotesBackListener(QuotesActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        activity.onBackPressed();
    }
}
