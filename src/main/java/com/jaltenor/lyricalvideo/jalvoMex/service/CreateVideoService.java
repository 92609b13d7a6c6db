package com.jaltenor.lyricalvideo.jalvoMex.service;

import android.app.IntentService;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Log;

import lib.ffmpeg.runner.FFmpegRunner;
import app.jalvomex.handler.ExecutionCallback;
import app.jalvomex.handler.StatisticsForwarder;
import app.jalvomex.util.BitmapUtils;
import app.jalvomex.util.TempFiles;

import com.arthenica.mobileffmpeg.Config;
import com.jaltenor.lyricalvideo.MyApplication;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.Locale;

/**
 * Turns the frame paths in app.themeNames into an ffmpeg concat list, encodes a dated MP4 into
 * TempFiles.outputDir, then registers it with the media store.
 */
public class CreateVideoService extends IntentService {

    public MyApplication app;
    public float videoDuration;

    public CreateVideoService() {
        super(CreateVideoService.class.getName());
    }

    @Override
    public void onHandleIntent(Intent intent) {
        app = MyApplication.instance;

        final long v_time = System.currentTimeMillis();
        // Length in seconds: image count times secondsPerImage, minus one, e.g. 5 images at 2 s
        // give 9.
        videoDuration = MyApplication.emailList.size() * app.secondsPerImage - 1;

        // Wait until all frame images have been written
        while (!CreateImageService.finished) {
        }

        File rootFilePath = TempFiles.workDir;
        if (!rootFilePath.exists()) rootFilePath.mkdirs();

        File file = new File(rootFilePath, "video.txt");
        // The list of an earlier export is removed first, so only this render's frames are listed.
        file.delete();

        // Each entry becomes one "file '<path>'" line, the concat demuxer's format. A path listed
        // several times holds that frame longer. The file is opened in append mode, so existing
        // lines are kept.
        for (int i = 0; i < app.themeNames.size(); i++) {
            String log = String.format("file '%s'", app.themeNames.get(i));

            File workDir = TempFiles.workDir;
            if (!workDir.exists()) workDir.mkdirs();

            File listFile = new File(workDir, "video.txt");
            if (!listFile.exists()) {
                try {
                    listFile.createNewFile();
                } catch (IOException ex) {
                    ex.printStackTrace();
                }
            }

            try {
                BufferedWriter bw = new BufferedWriter(new FileWriter(listFile, true));
                bw.append(log);
                bw.newLine();
                bw.close();
            } catch (IOException ex) {
                ex.printStackTrace();
            }
        }

        // Locale.ENGLISH keeps the month abbreviation in the name the same on every device.
        String date_obj = new SimpleDateFormat("yyyy_MMM_dd_HH_mm_ss", Locale.ENGLISH).format(new Date());
        File Imfile = new File(TempFiles.outputDir, "video_" + date_obj + ".mp4");
        String videoPath = Imfile.getAbsolutePath();

        String[] cmd;

        if (app.musicTrack == null) {
            Log.println(Log.ASSERT, "Music null", "True");
            // With no music, frames are stream-copied as they are: no re-encode, frame rate or
            // length limit.
            cmd = new String[]{
                    "-f", "concat",
                    "-safe", "0",
                    "-i", file.getAbsolutePath(),
                    "-c", "copy",
                    videoPath
            };

            Log.println(Log.ASSERT, "sad", Arrays.toString(cmd));
        } else {
            // 30 entries per image pair over secondsPerImage seconds, e.g. 2 s gives 15 fps.
            float fps = 30 / app.secondsPerImage;

            if (app.selectedIndex != -1) {
                Log.println(Log.ASSERT, "Music Add", "True");

                // The logo is rendered once from the resource id and the file is reused by later
                // runs.
                if (!TempFiles.logoFile.exists()) {
                    try {
                        Bitmap bb = BitmapFactory.decodeResource(this.getResources(), app.selectedIndex);
                        // Brought to 720x480 so the overlay at 0:0 covers the frames exactly.
                        if (bb.getWidth() != 720 || bb.getHeight() != 480)
                            bb = BitmapUtils.crop(bb, 720, 480);
                        OutputStream fos = new FileOutputStream(TempFiles.logoFile);
                        bb.compress(Bitmap.CompressFormat.PNG, 100, fos);
                        fos.flush();
                        fos.close();
                        bb.recycle();
                        System.gc();

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                // Frames are read at fps and cut to videoDuration. yuv420p keeps the H.264 output
                // playable by common players.
                cmd = new String[]{
                        "-r", String.valueOf(fps),
                        "-f", "concat",
                        "-safe", "0",
                        "-i", file.getAbsolutePath(),
                        "-i", TempFiles.logoFile.getAbsolutePath(),
                        "-i", app.musicTrack.name,
                        "-filter_complex", "overlay= 0:0",
                        "-strict", "experimental",
                        "-r", String.valueOf(fps),
                        "-t", String.valueOf(videoDuration),
                        "-c:v", "libx264",
                        "-preset", "ultrafast",
                        "-pix_fmt", "yuv420p",
                        "-ac", "2",
                        videoPath
                };
            } else {
                Log.println(Log.ASSERT, "Music Not Null", "True");

                // Input is read at fps but written at a fixed 30 fps.
                cmd = new String[]{
                        "-r", String.valueOf(fps),
                        "-f", "concat",
                        "-safe", "0",
                        "-i", file.getAbsolutePath(),
                        "-i", app.musicTrack.name,
                        "-strict", "experimental",
                        "-r", String.valueOf(30),
                        "-t", String.valueOf(videoDuration),
                        "-c:v", "libx264",
                        "-preset", "ultrafast",
                        "-pix_fmt", "yuv420p",
                        "-ac", "2",
                        videoPath
                };
            }
        }

        System.gc();

        try {
            Log.println(Log.ASSERT, "slideshow", Arrays.toString(cmd));
            FFmpegRunner.execute(cmd, new ExecutionCallback(this, videoPath));
            Config.enableStatisticsCallback(new StatisticsForwarder(this));
        } catch (Exception e) {
            Log.println(Log.ASSERT, "asdf", e.toString());
            e.printStackTrace();
        }

        // Size and duration are taken from videoPath as it stands here. Duration is in
        // milliseconds, e.g. 9 s gives 9000.
        try {
            File votFile = new File(videoPath);
            long fileSize = votFile.length();
            ContentValues values = new ContentValues();
            values.put(MediaStore.MediaColumns.DATA, videoPath);
            values.put(MediaStore.MediaColumns.SIZE, fileSize);
            values.put(MediaStore.MediaColumns.MIME_TYPE, "video/mp4");
            values.put(MediaStore.Video.Media.ARTIST, "Movie Maker");
            values.put(MediaStore.MediaColumns.DURATION, videoDuration * 1000);
            Uri uri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
            getContentResolver().insert(uri, values);
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            // Asks the media scanner to index the new file so gallery apps can list it.
            Intent scanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(videoPath)));
            sendBroadcast(scanIntent);
        } catch (Exception e) {
            e.printStackTrace();
        }

        stopSelf();
    }

}
