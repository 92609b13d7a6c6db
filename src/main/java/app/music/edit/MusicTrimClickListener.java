/*
 * Trims the chosen track on click. It builds the output path in the activity's shared timeBuilder,
 * makes sure a working folder exists, and starts an asynchronous ffmpeg cut of the selected range.
 * The result is passed to TrimExecuteCallback. Both later callbacks read the output path back from
 * activity.timeBuilder, so it must be set before ffmpeg starts.
 */
package app.music.edit;

import android.os.Build;
import android.os.Environment;
import android.util.Log;
import android.view.View;

import lib.ffmpeg.runner.FFmpegRunner;
import app.data.TrackDetail;
import com.jaltenor.lyricalvideo.R;
import com.jaltenor.lyricalvideo.music.ChangeMusicActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

public final class MusicTrimClickListener implements View.OnClickListener {
    public final ChangeMusicActivity activity;
    public final File directory;
    public final TrackDetail music;

    public MusicTrimClickListener(ChangeMusicActivity changeMusicActivity, File file, TrackDetail trackDetail) {
        this.activity = changeMusicActivity;
        this.directory = file;
        this.music = trackDetail;
    }

    @Override
    public final void onClick(View view) {
        ChangeMusicActivity activity = this.activity;
        File file = this.directory;
        TrackDetail trackDetail = this.music;
        StringBuilder pathBuilder = new StringBuilder();
        // Replaces the activity's shared builder. TrimExecuteCallback and SaveMusicCallback read
        // the output path from it later, so it must hold the final path before execute runs.
        activity.timeBuilder = pathBuilder;
        pathBuilder.append(file);
        activity.timeBuilder.append("/");
        activity.timeBuilder.append(activity.getResources().getString(R.string.app_name));
        activity.timeBuilder.append("/");

        activity.timeBuilder.append(".change");
        activity.timeBuilder.append(".mp3");
        File folderGif;
        // From API 30 the folder goes under the app's external cache directory. Before that it
        // goes under the app's Android/data folder in shared storage.
        if (Build.VERSION.SDK_INT >= 30){
            folderGif = new File(activity.getExternalCacheDir().getAbsolutePath(),activity.getResources().getString(R.string.app_name));
        }else {
            folderGif = new File(Environment.getExternalStorageDirectory(),"Android/data/com.jaltenor.lyricalvideo/"+activity.getResources().getString(R.string.app_name));
        }
        if(!folderGif.exists()){
            folderGif.mkdirs();
        }
        // Cut the selected part of the track without re-encoding
        ArrayList arrayList = new ArrayList();
        arrayList.add("-y");
        arrayList.add("-i");
        arrayList.add(trackDetail.url);
        // -vn drops any video or cover-art stream, and "-acodec copy" copies the audio unchanged,
        // so the cut is quick and nothing is re-encoded.
        arrayList.add("-vn");
        arrayList.add("-acodec");
        arrayList.add("copy");
        arrayList.add("-ss");
        // The start is read from the on-screen text view and the length is end minus start, both in
        // a format ffmpeg accepts as a time value.
        arrayList.add(String.valueOf(activity.subtitleText.getText()));
        arrayList.add("-t");
        // The length is given, not an end point, because -t counts from -ss. For example, start
        // 20000 and end 50000 pass formatDuration(30000).
        arrayList.add(activity.formatDuration(activity.endTime - activity.startTime));
        arrayList.add(activity.timeBuilder.toString());
        String[] strArr = (String[]) arrayList.toArray(new String[arrayList.size()]);
        // Priority 7 is Log.ASSERT, so the command line is logged even when lower levels are
        // filtered.
        Log.println(7,"asd",Arrays.toString(strArr));
        // Runs in the background. The duration is passed so the callback has it, and the track is
        // passed for SaveMusicCallback further along.
        FFmpegRunner.execute(strArr, new TrimExecuteCallback(activity, activity.endTime - activity.startTime, trackDetail));
    }
}
