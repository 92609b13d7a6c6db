/*
 * Opens the video editor for the chosen video and closes the picker.
 */
package app.picker;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.jaltenor.lyricalvideo.activity.VideoEditorActivity;
import com.jaltenor.lyricalvideo.mediaPicker.MediaPickerActivity;

import java.util.Objects;

public final class OpenEditorClickListener implements View.OnClickListener {
    public final MediaPickerActivity activity;

    /**
     * Both this path and videoPath are passed unchanged, as separate extras.
     */
    public final String filePath;

    public final int videoId;

    public final String videoPath;

    public OpenEditorClickListener(MediaPickerActivity nextActivity, String path, int videoId, String videoPath) {
        this.activity = nextActivity;
        this.filePath = path;
        this.videoId = videoId;
        this.videoPath = videoPath;
    }

    @Override
    public final void onClick(View v) {
        Activity activity = this.activity;
        String filePath = this.filePath;
        int videoId = this.videoId;
        String videoPath = this.videoPath;
        Objects.requireNonNull(activity);
        Intent intent = new Intent(activity, VideoEditorActivity.class);
        intent.putExtra("filepath", filePath);
        intent.putExtra("id", videoId);
        intent.putExtra("video", videoPath);
        activity.startActivity(intent);
        // Finishing right after starting the editor removes the picker from the back stack, so
        // going back from the editor skips it.
        activity.finish();
    }
}
