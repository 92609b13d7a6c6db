package app.jalvomex.handlers;

import android.app.ProgressDialog;
import android.view.View;

import com.jaltenor.lyricalvideo.MyApplication;
import com.jaltenor.lyricalvideo.R;
import com.jaltenor.lyricalvideo.jalvoMex.activity.MusicListActivity;

import app.jalvomex.util.TempFiles;

import java.io.File;

public final class MusicSaveClickListener implements View.OnClickListener {
    public final MusicListActivity activity;

    @Override
    public final void onClick(View view) {
        MusicListActivity activity = this.activity;
        // Playback is paused first so the preview does not keep playing while the clip is written.
        if (activity.isPlaying) {
            activity.pausePlayback();
        }
        String extension = activity.fileExtension;
        File file = TempFiles.tempDir;
        file.mkdirs();
        // There is one fixed name per extension, for example temp.mp3. Any earlier file is
        // deleted, so each save replaces the last one.
        File file2 = new File(file, "temp" + extension);
        if (file2.exists()) {
            TempFiles.deleteFile(file2);
        }
        String absolutePath = file2.getAbsolutePath();
        if (absolutePath == null) {
            activity.showError(new Exception(), R.string.no_unique_filename);
        } else {
            // The selection markers are in waveform pixels. They are converted from pixels to
            // seconds to frames for the writer.
            double startSeconds = activity.waveform.pixelsToSeconds(activity.startPos);
            double endSeconds = activity.waveform.pixelsToSeconds(activity.endPos);
            int startFrame = activity.waveform.secondsToFrames(startSeconds);
            int endFrame = activity.waveform.secondsToFrames(endSeconds);
            ProgressDialog progressDialog = new ProgressDialog(activity);
            activity.loadingDialog = progressDialog;
            progressDialog.setProgressStyle(0);
            activity.loadingDialog.setTitle(R.string.progress_dialog_saving);
            activity.loadingDialog.setIndeterminate(true);
            activity.loadingDialog.setCancelable(false);
            activity.loadingDialog.show();
            // The duration is rounded to whole seconds: 3.4 s gives 3, and 3.6 s gives 4.
            AudioFileSaver audioSaveHandler = new AudioFileSaver(activity, absolutePath, startFrame, endFrame, "temp", (int) ((endSeconds - startSeconds) + 0.5d));
            audioSaveHandler.start();
        }
        // This runs on both paths, including when saving never started.
        MyApplication.instance.setMusicTrack(activity.selectedSong);
    }

    public MusicSaveClickListener(MusicListActivity activity) {
        this.activity = activity;
    }
}
