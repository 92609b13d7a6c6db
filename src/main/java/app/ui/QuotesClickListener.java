/*
 * Click listener that opens QuotesActivity from MainActivity. The Intent carries no extras, so the
 * quotes screen gets no input from this one.
 */
package app.ui;

import android.content.Intent;
import android.view.View;

import com.jaltenor.lyricalvideo.MainActivity;
import com.jaltenor.lyricalvideo.quotes.QuotesActivity;

import java.util.Objects;

public final class QuotesClickListener implements View.OnClickListener {
    public final MainActivity activity;

    public QuotesClickListener(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        MainActivity mainActivity = this.activity;
        // If the listener was built with a null activity, this throws NullPointerException before
        // any intent is made.
        Objects.requireNonNull(mainActivity);
        mainActivity.startActivity(new Intent(mainActivity, QuotesActivity.class));
    }
}
