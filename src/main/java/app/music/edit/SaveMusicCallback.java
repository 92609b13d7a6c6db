/*
 * Final step of the change-music chain, run when the audio-mixing ffmpeg command ends. It logs the
 * command and its output. On success it adds the trimmed mp3 at activity.timeBuilder to the media
 * store, returns the track's streamUrl as the "title" extra and closes the activity.
 */
package app.music.edit;

import android.content.Intent;
import android.media.MediaScannerConnection;
import android.util.Log;

import com.arthenica.mobileffmpeg.ExecuteCallback;
import app.data.TrackDetail;
import com.arthenica.mobileffmpeg.Config;
import com.jaltenor.lyricalvideo.music.ChangeMusicActivity;

import java.io.File;
import java.util.Arrays;
import java.util.Objects;

public final class SaveMusicCallback implements ExecuteCallback {
    public final ChangeMusicActivity activity;
    public final String[] arguments;
    public final TrackDetail music;

    public SaveMusicCallback(ChangeMusicActivity changeMusicActivity, String[] strArr, TrackDetail trackDetail) {
        this.activity = changeMusicActivity;
        this.arguments = strArr;
        this.music = trackDetail;
    }

    @Override
    public final void apply(long executionId, int returnCode) {
        ChangeMusicActivity activity = this.activity;
        String[] strArr = this.arguments;
        TrackDetail trackDetail = this.music;

        // Fails at once with a NullPointerException if the activity reference is null, before any
        // use of it.
        Objects.requireNonNull(activity);
        Log.println(7,"asd",Arrays.toString(strArr));
        Config.printLastCommandOutput(7);
        // On a nonzero return code nothing more happens: the activity stays open, no result is set
        // and the progress dialog is not dismissed here.
        if (returnCode == 0) {
            // Scans the trimmed mp3 path held in timeBuilder, not the mixed video, so the audio
            // file shows up in media queries as audio/mpeg.
            MediaScannerConnection.scanFile(activity.getApplicationContext(), new String[]{new File(activity.timeBuilder.toString()).getAbsolutePath()}, new String[]{"audio/mpeg"}, null);
            Log.println(7,"asd",activity.timeBuilder.toString());
            Intent intent = new Intent();
            intent.putExtra("title", trackDetail.streamUrl);
            // -1 is Activity.RESULT_OK.
            activity.setResult(-1, intent);
            activity.finish();
        }
    }
}
