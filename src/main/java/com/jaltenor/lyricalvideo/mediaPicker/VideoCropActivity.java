/*
 * Hosts the trimmer for a video chosen in MediaPickerActivity, reading the source, trim options
 * and required duration from its intent extras. onCreate prepares a .Crop folder, points the
 * trimmer's video view at the source and attaches the trim and done listeners. FFmpeg commands go
 * through runFfmpeg, which reports to LoopVideoCallback.
 */
package com.jaltenor.lyricalvideo.mediaPicker;

import android.annotation.SuppressLint;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.jaltenor.lyricalvideo.R;
import com.jaltenor.lyricalvideo.view.trim.VideoTrimmerView;

import app.picker.TrimDoneClickListener;
import app.picker.LoopVideoCallback;
import app.parcel.MediaItem;
import app.ui.contract.Marker;

import lib.ffmpeg.runner.FFmpegRunner;

import java.io.File;
import java.util.Arrays;

/**
 * Shows the picked video in a trimmer and delegates the done action to TrimDoneClickListener.
 * The trim command that the trimmer view builds runs through runFfmpeg.
 */
public class VideoCropActivity extends AppCompatActivity {
    /**
     * Static, so it keeps the source URI of the most recently opened trim screen after that screen
     * is gone.
     */
    public static Uri videoUri;
    public VideoTrimmerView trimmerView;
    public TextView doneText;
    /**
     * fileName comes from the passed MediaItem, cropDirPath is the .Crop folder and durationText
     * is the picker's required length; onCreate does not set outputPath.
     */
    public String fileName, outputPath, cropDirPath, durationText;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        setContentView(R.layout.activity_video_crop);

        Toolbar toolbar = findViewById(R.id.toolbar);
        doneText = findViewById(R.id.done);


        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_back_black);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        File mediaStorageDir;
        // From API 30 (R) the folder sits under the app's external cache dir, inside a folder
        // named after the app; earlier versions use a .Crop folder at the external storage root.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            mediaStorageDir = new File(getExternalCacheDir() + "/" + getString(R.string.app_name) + "/.Crop");
        } else {
            mediaStorageDir = new File(Environment.getExternalStorageDirectory() + "/.Crop");
        }
        // Create the storage directory if it does not exist
        if (!mediaStorageDir.exists()) {
            mediaStorageDir.mkdirs();
        }


        MediaItem trimOption = getIntent().getParcelableExtra("trim_video_option");
        fileName = trimOption.fileName;
        cropDirPath = mediaStorageDir.getAbsolutePath();
        durationText = getIntent().getStringExtra("duration");
        // The source arrives as a string extra and is set both as the trimmer view's sourceUri and
        // on its video view.
        videoUri = Uri.parse(getIntent().getStringExtra("trim_video_uri"));
        trimmerView = findViewById(R.id.trimmer_view);
        trimmerView.sourceUri = videoUri;
        trimmerView.videoView.setVideoURI(videoUri);
        trimmerView.videoView.requestFocus();
        trimmerView.shootTip.setText("Drag to select the segment within 30 second that you want to post");
        videoUri = Uri.parse(getIntent().getStringExtra("trim_video_uri"));

        trimmerView.setOnTrimVideoListener(new TrimVideoListener(this));
        doneText.setOnClickListener(new TrimDoneClickListener(this));
    }

    /**
     * Logs the command and starts it, and LoopVideoCallback receives the result along with this
     * activity; only exceptions thrown while starting are caught here.
     */
    @SuppressLint("WrongConstant")
    public final void runFfmpeg(String[] cmd) {

        Log.println(Log.ASSERT, "asd", Arrays.toString(cmd));
        try {
            FFmpegRunner.execute(cmd, new LoopVideoCallback(this));
        } catch (Exception e) {
            Log.println(Log.ASSERT, "exception", e.toString());
            e.printStackTrace();
        }
    }

    @Override
    public void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);

    }

    /**
     * Trim listener handed to the trimmer view; it gives the view this activity back when done is
     * pressed.
     */
    public static class TrimVideoListener implements Marker {
        /**
         * Kept so the trimmer's callbacks can reach this screen's fields.
         */
        public final VideoCropActivity activity;

        public TrimVideoListener(VideoCropActivity activity) {
            this.activity = activity;
        }
    }
}
