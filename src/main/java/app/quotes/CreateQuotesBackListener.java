/*
 * Click handler that makes a tapped view behave like the Back key on CreateQuotesActivity by
 * calling its onBackPressed.
 */
package app.quotes;

import android.view.View;

import com.jaltenor.lyricalvideo.quotes.CreateQuotesActivity;

public final class CreateQuotesBackListener implements View.OnClickListener {

    public final CreateQuotesActivity activity;

    public CreateQuotesBackListener(CreateQuotesActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        activity.onBackPressed();
    }
}
