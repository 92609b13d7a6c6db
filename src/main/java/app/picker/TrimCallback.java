/*
 * Handles the end of the final FFmpeg trim command on the crop screen. It logs the command's
 * output and arguments. On success it returns outputPath to the caller as the activity result and
 * closes the screen; otherwise it shows an error toast.
 */
package app.picker;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;
import android.widget.Toast;

import com.jaltenor.lyricalvideo.mediaPicker.VideoCropActivity;

import app.picker.adapter.SelectMediaAdapter;

import java.util.Arrays;
import java.util.Objects;

public final class TrimCallback implements com.arthenica.mobileffmpeg.ExecuteCallback {

    public final VideoCropActivity cropActivity;

    /**
     * Kept only so the arguments can be logged after the run.
     */
    public final String[] args;

    public final String outputPath;

    public TrimCallback(VideoCropActivity cropActivity, String[] args, String outputPath) {
        this.cropActivity = cropActivity;
        this.args = args;
        this.outputPath = outputPath;
    }

    @Override
    public final void apply(long executionId, int code) {
        VideoCropActivity videoCropActivity = this.cropActivity;
        String[] args = this.args;
        String outputPath = this.outputPath;
        Objects.requireNonNull(videoCropActivity);
        com.arthenica.mobileffmpeg.Config.printLastCommandOutput(Log.ASSERT);
        Log.println(Log.ASSERT, "cds", Arrays.toString(args));
        // A return code of 0 means the command succeeded.
        try {
            if (code == 0) {
                // Sets the static SelectMediaAdapter.animateFirst flag before the crop screen
                // closes.
                SelectMediaAdapter.animateFirst = true;
                Intent data = new Intent();
                data.putExtra("trimmed_video_path", outputPath);
                // The path is read from the "trimmed_video_path" extra.
                videoCropActivity.setResult(Activity.RESULT_OK, data);
                videoCropActivity.finish();
            } else {
                Toast.makeText(videoCropActivity, "Something is wrong!", Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            Log.println(Log.ASSERT, "asfdsf", e.toString());
        }
    }
}
