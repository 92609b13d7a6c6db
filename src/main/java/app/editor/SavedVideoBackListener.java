package app.editor;

import android.view.View;

import com.jaltenor.lyricalvideo.activity.SavedVideoActivity;

/**
 * This class implements a listener for the back button of the saved video screen.
 */
public final class SavedVideoBackListener implements View.OnClickListener {
    public final SavedVideoActivity activity;
    public SavedVideoBackListener(SavedVideoActivity activity) {
        this.activity = activity;
    }
    @Override
    public final void onClick(final View view) {
        // Sends the on-screen back button down the same path as the system back key.
        activity.onBackPressed();
    }
}
