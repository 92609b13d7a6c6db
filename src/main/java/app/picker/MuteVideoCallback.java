/*
 * Handles the end of a mute run in the media picker. On success, the muted file either fills the
 * current slot of the shared category list and moves the picker to the next slot, or, in
 * single-image mode, is handed back as the activity result under "path" before the picker closes.
 * A failed run is only logged.
 */
package app.picker;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.arthenica.mobileffmpeg.Config;
import com.jaltenor.lyricalvideo.MainActivity;
import com.jaltenor.lyricalvideo.activity.VideoEditorActivity;
import com.jaltenor.lyricalvideo.mediaPicker.MediaPickerActivity;

import java.io.File;
import java.util.Objects;

public final class MuteVideoCallback implements com.arthenica.mobileffmpeg.ExecuteCallback {

    public final MediaPickerActivity activity;

    public final File file;

    public MuteVideoCallback(MediaPickerActivity activity, File file) {
        this.activity = activity;
        this.file = file;
    }

    @Override
    public final void apply(long executionId, int returnCode) {
        MediaPickerActivity activity = this.activity;
        File file = this.file;
        Objects.requireNonNull(activity);
        // Prints the output of the last FFmpeg command at log level 4, which is INFO.
        Config.printLastCommandOutput(4);
        if (returnCode == 0) {
            Log.println(Log.ASSERT, "asd", "finish mute video" + VideoEditorActivity.isSingleImage);
            //if it's single image return path back to activity which started result
            if (!VideoEditorActivity.isSingleImage) {
                // The path is written into the static MainActivity.categoryNames array and its
                // index is added to the static selectedIndices, so both outlive this picker.
                MainActivity.categoryNames[activity.currentIndex] = file.getAbsolutePath();
                MediaPickerActivity.selectedIndices.add(activity.currentIndex);
                activity.selectedAdapter.notifyDataSetChanged();
                activity.selectedRecyclerView.setAdapter(activity.selectedAdapter);
                // The index stops at the last slot: with 5 names, index 4 is not advanced.
                if (MainActivity.categoryNames.length - 1 != activity.currentIndex) {
                    activity.currentIndex++;
                }
            } else {
                Log.println(Log.ASSERT, "asd", "finish mute video");
                Intent returnIntent = new Intent();
                returnIntent.putExtra("path", file.getAbsolutePath());
                activity.setResult(Activity.RESULT_OK, returnIntent);
                activity.finish();
            }
        } else {
            Log.println(Log.ASSERT, "path", "error");
        }
    }
}
