/*
 * Completion callback for an FFmpeg run on the video screen. Status 0, the success code, deletes
 * the intermediate video at videoPath, closes the export dialog, sets the application's token flag
 * and opens SavedVideoActivity with outputPath under the "videourl" extra before finishing. Any
 * other status does nothing and leaves the dialog showing.
 */
package app.jalvomex.handlers;

import android.app.Activity;
import android.content.Intent;

import com.jaltenor.lyricalvideo.MyApplication;
import com.jaltenor.lyricalvideo.activity.SavedVideoActivity;
import com.jaltenor.lyricalvideo.jalvoMex.activity.VideoCreateActivity;

import java.io.File;
import java.util.Objects;

public final class VideoSavedCallback implements com.arthenica.mobileffmpeg.ExecuteCallback {
    public final VideoCreateActivity activity;
    public final String videoPath;
    public final String outputPath;

    @Override
    public final void apply(long id, int status) {
        Activity activity = this.activity;
        String videoPath = this.videoPath;
        String outputPath = this.outputPath;
        Objects.requireNonNull(activity);
        if (status == 0) {
            new File(videoPath).delete();
            VideoCreateActivity.exportDialog.dismiss();
            MyApplication.isTokenFetched = true;
            Intent intent = new Intent(activity, SavedVideoActivity.class);
            intent.putExtra("videourl", outputPath);
            activity.startActivity(intent);
            activity.finish();
        }
    }

    public VideoSavedCallback(VideoCreateActivity activity, String videoPath, String outputPath) {
        this.activity = activity;
        this.videoPath = videoPath;
        this.outputPath = outputPath;
    }
}
