/*
 * Click listener that starts StatusSaveActivity from MainActivity. The Intent carries no extras or
 * flags, so the new screen gets no data from this one.
 */
package app.ui;

import android.content.Intent;
import android.view.View;

import com.jaltenor.lyricalvideo.MainActivity;
import com.jaltenor.lyricalvideo.status.StatusSaveActivity;

import java.util.Objects;

public final class StatusSaveClickListener implements View.OnClickListener {
    public final MainActivity activity;

    public StatusSaveClickListener(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        MainActivity mainActivity = this.activity;
        // If the activity is null, this throws NullPointerException before any intent is built.
        Objects.requireNonNull(mainActivity);
        mainActivity.startActivity(new Intent(mainActivity, StatusSaveActivity.class));
    }
}
