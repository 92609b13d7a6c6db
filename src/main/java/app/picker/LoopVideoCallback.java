/*
 * Runs after a first FFmpeg command on the crop screen. On success it starts a second command that
 * loops the result and hands that command's outcome to TrimCallback; on failure it shows an error
 * toast.
 */
package app.picker;

import android.util.Log;
import android.widget.Toast;

import com.jaltenor.lyricalvideo.mediaPicker.VideoCropActivity;

import java.io.File;
import java.util.Arrays;
import java.util.Objects;

public final class LoopVideoCallback implements com.arthenica.mobileffmpeg.ExecuteCallback {

    public final VideoCropActivity cropActivity;

    public LoopVideoCallback(VideoCropActivity videoCropActivity) {
        this.cropActivity = videoCropActivity;
    }

    @Override
    public final void apply(long executionId, int code) {
        VideoCropActivity videoCropActivity = this.cropActivity;
        Objects.requireNonNull(videoCropActivity);
        if (code == 0) {
            // Loops the video endlessly and cuts it at the chosen duration.
            String outputFilePath = new File(videoCropActivity.outputPath).getParent() + "/" + System.currentTimeMillis() + "_demoAj.mp4";
            // With "-c copy" the streams are copied without re-encoding, and "-t" takes
            // durationText exactly as given.
            String[] loopFFMPEG = {"-stream_loop", "-1", "-i", videoCropActivity.outputPath, "-c", "copy", "-t", videoCropActivity.durationText, outputFilePath};
            Log.println(7, "asd", Arrays.toString(loopFFMPEG));
            com.arthenica.mobileffmpeg.FFmpeg.executeAsync(loopFFMPEG, new TrimCallback(videoCropActivity, loopFFMPEG, outputFilePath));
            return;
        }
        // The duration argument 0 equals Toast.LENGTH_SHORT.
        Toast.makeText(videoCropActivity, "Something is wrong!", 0).show();
    }
}
