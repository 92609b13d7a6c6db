package app.editor;

import android.view.View;

import com.jaltenor.lyricalvideo.activity.VideoEditorActivity;

/**
 * This class handles the back button press event in the video editor activity.
 * It simulates a back button press action by calling the onBackPressed() method.
 */
public final class EditorBackListener implements View.OnClickListener {
    public final VideoEditorActivity activity;
    public EditorBackListener(VideoEditorActivity activity) {
        this.activity = activity;
    }
    @Override
    public final void onClick(final View view) {
        // Uses the same handling as the system back key, so any back logic in the activity also
        // covers this button.
        activity.onBackPressed();
    }
}
