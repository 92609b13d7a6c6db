package app.jalvomex.listeners;

import android.view.View;

import com.jaltenor.lyricalvideo.jalvoMex.PhotoVideoPickerActivity;

/**
 * Click handler that passes every press straight to the picker activity's i member, with no checks
 * of its own.
 */
public final class PhotoPickerNextListener implements View.OnClickListener {
    public final PhotoVideoPickerActivity activity;

    @Override
    public final void onClick(View view) {
        activity.i.a();
    }

    public PhotoPickerNextListener(PhotoVideoPickerActivity activity) {
        this.activity = activity;
    }
}
