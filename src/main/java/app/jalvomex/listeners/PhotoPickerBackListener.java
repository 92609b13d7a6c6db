package app.jalvomex.listeners;

import android.view.View;

import com.jaltenor.lyricalvideo.jalvoMex.PhotoVideoPickerActivity;

/**
 * Click handler that passes every press straight to the picker activity's back-press dispatcher,
 * with no checks of its own.
 */
public final class PhotoPickerBackListener implements View.OnClickListener {
    public final PhotoVideoPickerActivity activity;

    @Override
    public final void onClick(View view) {
        activity.getOnBackPressedDispatcher().onBackPressed();
    }

    public PhotoPickerBackListener(PhotoVideoPickerActivity activity) {
        this.activity = activity;
    }
}
