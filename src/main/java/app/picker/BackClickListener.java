/*
 * Sends clicks on its view to the media picker's back handling, so the control acts like the
 * system back button.
 */
package app.picker;

import android.view.View;

import com.jaltenor.lyricalvideo.mediaPicker.MediaPickerActivity;

public final class BackClickListener implements View.OnClickListener {

    public final MediaPickerActivity activity;

    public BackClickListener(MediaPickerActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.onBackPressed();
    }
}
