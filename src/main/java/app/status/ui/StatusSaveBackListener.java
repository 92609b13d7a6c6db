/*
 * Click listener that holds a status save activity and runs that activity's onBackPressed for
 * every click on the view it is attached to.
 */
package app.status.ui;

import android.view.View;

import com.jaltenor.lyricalvideo.status.StatusSaveActivity;

public final class StatusSaveBackListener implements View.OnClickListener {

    public final StatusSaveActivity activity;

    @Override
    public final void onClick(View view) {
        activity.onBackPressed();
    }

    public StatusSaveBackListener(StatusSaveActivity activity) {
        this.activity = activity;
    }
}
