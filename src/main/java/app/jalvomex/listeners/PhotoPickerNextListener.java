package app.jalvomex.listeners;

import android.view.View;

import com.jaltenor.lyricalvideo.jalvoMex.PhotoVideoPickerActivity;

/**
 * Click handler that passes every press straight to the picker activity's back-press dispatcher,
 * with no checks of its own.
 */
public final class PhotoPickerNextListener implements View.OnClickListener {
    public final PhotoVideoPickerActivity activity;

    @Override
    public final void onClick(View view) {
        activity.getOnBackPressedDispatcher().onBackPressed();
    }

    public PhotoPickerNextListener(PhotoVideoPickerActivity activity) {
        this.activity = activity;
    }
}
