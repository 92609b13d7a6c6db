package app.music.edit;

import android.content.Intent;
import android.os.Build;
import android.os.Environment;

import lib.ffmpeg.runner.FFmpegRunner;
import com.arthenica.mobileffmpeg.ExecuteCallback;
import app.model2.FileInfo;
import app.data.TrackDetail;
import com.arthenica.mobileffmpeg.Config;
import com.jaltenor.lyricalvideo.MyApplication;
import com.jaltenor.lyricalvideo.R;
import com.jaltenor.lyricalvideo.music.ChangeMusicActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.Objects;

/**
 * Runs after the trim. On success it either returns the trimmed file to the caller or mixes it
 * into the background video.
 */
public final class TrimExecuteCallback implements ExecuteCallback {
    public final ChangeMusicActivity activity;
    public final int duration;
    public final TrackDetail music;

    public TrimExecuteCallback(ChangeMusicActivity changeMusicActivity, int duration, TrackDetail trackDetail) {
        this.activity = changeMusicActivity;
        this.duration = duration;
        this.music = trackDetail;
    }

    @Override
    public final void apply(long executionId, int returnCode) {
        ChangeMusicActivity activity = this.activity;
        TrackDetail trackDetail = this.music;
        Objects.requireNonNull(activity);
        Config.printLastCommandOutput(4);
        // Only return code 0 is acted on. Any other code leaves the dialogs and the activity as
        // they are.
        if (returnCode == 0) {
            // In preview mode the trimmed mp3 path goes back as the "path" extra with RESULT_OK
            // (-1), and no mixing is done.
            if (activity.fromPreview) {
                activity.musicLoader.dismiss();
                activity.audioAdapter = new FileInfo();
                Intent intent = new Intent();
                intent.putExtra("path", activity.timeBuilder.toString());
                activity.setResult(-1, intent);
                activity.audioAdapter.name = activity.timeBuilder.toString();

                // The same path is handed to the application object before the activity finishes.
                MyApplication.instance.setMusicTrack(activity.audioAdapter);
                activity.finish();
            } else {
                activity.musicLoader.dismiss();
                activity.mediaPlayer.stop();
                activity.progressDialog.show();
                // Mute the video's own audio and mix in the trimmed track
                ArrayList arrayList = new ArrayList();
                arrayList.add("-y");
                arrayList.add("-i");
                arrayList.add(activity.filePath + File.separator + "background_video.mp4");
                arrayList.add("-i");
                // The second input is rebuilt from the API-level storage root plus the app name.
                // It must resolve to the same file the trim wrote.
                File file_gif = Build.VERSION.SDK_INT >= 30 ? activity.getExternalCacheDir() : new File(Environment.getExternalStorageDirectory(), "Android/data/com.jaltenor.lyricalvideo");

                arrayList.add(file_gif+"/"+activity.getString(R.string.app_name)+"/.change.mp3");
                arrayList.add("-filter_complex");
                // Both audio streams are converted to 44.1 kHz stereo float. The video's own audio
                // gets volume 0 and the track volume 1. With duration=first, the mix ends with the
                // video's audio.
                arrayList.add("[0:a]aformat=sample_fmts=fltp:sample_rates=44100:channel_layouts=stereo,volume=0[a0];[1:a]aformat=sample_fmts=fltp:sample_rates=44100:channel_layouts=stereo,volume=1[a1];[a0][a1]amix=inputs=2:duration=first[aout]");
                arrayList.add("-map");
                arrayList.add("[aout]");
                arrayList.add("-ac");
                arrayList.add("2");
                arrayList.add("-c:v");
                arrayList.add("copy");
                // Only the first video stream of input 0 is kept, copied without re-encoding. The
                // audio comes from [aout].
                arrayList.add("-map");
                arrayList.add("0:v:0");
                arrayList.add("-preset");
                arrayList.add("superfast");
                StringBuilder outputPath = new StringBuilder();
                File file_gif_file = Build.VERSION.SDK_INT >= 30 ? activity.getExternalCacheDir() : Environment.getExternalStorageDirectory();
                outputPath.append(file_gif_file);
                outputPath.append("/");
                outputPath.append(activity.getString(R.string.app_name));
                outputPath.append("/");
                // The output is a hidden file beside the trimmed mp3, overwritten on every run
                // because of "-y".
                outputPath.append(".background_video.mp4");
                arrayList.add(outputPath.toString());
                String[] strArr = (String[]) arrayList.toArray(new String[arrayList.size()]);
                // The argument array is passed along so the next callback can log it.
                FFmpegRunner.execute(strArr, new SaveMusicCallback(activity, strArr, trackDetail));
            }
        }
    }
}
