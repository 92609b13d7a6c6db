/*
 * Previews a slideshow video while a background service renders its frames, then exports it.
 * onCreate starts CreateImageService, and a PlaybackController tick on the main handler calls
 * updatePlayback, which shows the next rendered frame from app.framePaths, moves the seek bar by
 * 30 units per image and keeps a looping MediaPlayer in step. Shared state lives in MyApplication:
 * imagePaths, framePaths, music, the current theme and the stopRendering flag. Child screens
 * change images, order or music, and onActivityResult then stops or restarts rendering as needed.
 * As the VideoCreationListener, the activity shows render progress in a dialog and, on success,
 * either opens the saved video or first overlays a watermark with FFmpeg.
 */
package com.jaltenor.lyricalvideo.jalvoMex.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import androidx.appcompat.app.AlertDialog;

import com.arthenica.mobileffmpeg.Config;
import com.arthenica.mobileffmpeg.FFmpeg;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.shunan.circularprogressbar.CircularProgressBar;
import com.jaltenor.lyricalvideo.MyApplication;
import com.jaltenor.lyricalvideo.R;
import com.jaltenor.lyricalvideo.activity.SavedVideoActivity;
import com.jaltenor.lyricalvideo.music.ChangeMusicActivity;
import com.jaltenor.lyricalvideo.jalvoMex.PhotoVideoPickerActivity;
import com.jaltenor.lyricalvideo.jalvoMex.service.CreateImageService;
import com.jaltenor.lyricalvideo.jalvoMex.view.SeekbarWithIntervals;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.bumptech.glide.signature.MediaStoreSignature;
import app.ads.AdHelper;
import app.videocallback.VideoCreationListener;
import app.jalvomex.handlers.AdPlayClickListener;
import app.jalvomex.handlers.CancelClickListener;
import app.jalvomex.handlers.CreateBackClickListener;
import app.jalvomex.handlers.ExitDialogListener;
import app.jalvomex.handlers.SpeedSeekBarListener;
import app.jalvomex.handlers.StartVideoServiceClickListener;
import app.jalvomex.handlers.VideoCreateProgressListener;
import app.jalvomex.handlers.VideoSavedCallback;
import app.model2.FileInfo;
import app.jalvomex.picker.ThemeAdapter;
import app.video.core.jalvomex.picker.FrameAdapter;
import app.jalvomex.util.TempFiles;
import app.lyrical.core.creator.theme.ThemeStyle;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

public class VideoCreateActivity extends AppCompatActivity implements View.OnClickListener, SeekBar.OnSeekBarChangeListener, VideoCreationListener {

    /**
     * Static. It is built in onCreate around the progress ring and label that onLoadProgress and
     * onProgress update, and dismissed in onSuccess when the watermark step is skipped.
     */
    public static AlertDialog exportDialog;
    /**
     * Main-thread handler that carries the PlaybackController tick chain.
     */
    public Handler handler = new Handler();
    /**
     * Preview position in seek-bar units, 30 per image, so frame 45 is halfway through the second
     * image; after wrapping it is also the index into app.framePaths.
     */
    public int currentFrame = 0;
    public ImageView previewImage;
    public ImageView frameOverlay;
    public MyApplication app;
    /**
     * True while the user drags playSeekBar. updatePlayback then leaves the bar alone, and
     * onProgressChanged seeks both the preview and the music.
     */
    public boolean trackingTouch = false;
    public SeekBar playSeekBar;
    public TextView endTimeText;
    public TextView currentTimeText;
    public ImageView playPauseButton;
    public View loadingView;
    public RecyclerView animationList, frameList;
    public ArrayList<String> imagePaths;
    /**
     * Snapshot of imagePaths taken before the picker opens, compared against the new selection
     * when result 102 comes back.
     */
    public ArrayList<String> previousPaths = new ArrayList<>();
    public Toolbar toolbar;
    public TextView doneText;
    public PlaybackController playback = new PlaybackController();
    public RequestManager imageLoader;
    /**
     * Seconds each image stays on screen. The default is replaced by app.secondsPerImage in
     * onCreate and sets both the tick delay and the time labels.
     */
    public float secondsPerImage = 2;
    public int videoDuration;
    public MediaPlayer mediaPlayer;
    public ThemeAdapter animationAdapter;
    /**
     * Ring and label that sit inside exportDialog, not in the activity layout.
     */
    public CircularProgressBar progressBar;
    public TextView progressText;
    public SeekbarWithIntervals intervalSeekBar;
    public RelativeLayout durationLayout;
    public FrameAdapter frameAdapter;
    /**
     * When true, onSuccess skips the FFmpeg watermark pass and onProgress maps render progress
     * onto 25 to 99 instead of 25 to 75.
     */
    public boolean watermarkRemoved = false;
    public AlertDialog removeWatermarkDialog;

    /**
     * One preview tick, called from PlaybackController.run and from a seek-bar drag. It shows the
     * frame at currentFrame once that frame has been rendered, advances currentFrame and refreshes
     * both time labels.
     */
    public final synchronized void updatePlayback() {
        try {
            // End of the preview. Max is (images - 1) * 30, so with 6 images the tick after frame
            // 150 is reached wraps to 0, and reset() pauses, which ends the tick chain until
            // resume() is called.
            if (this.currentFrame >= this.playSeekBar.getMax()) {
                this.currentFrame = 0;
                this.playback.reset();
                return;
            }
            // The loading view stays up until the first frame has been shown. The first tick past
            // frame 0 hides it and starts the music that resume() held back while it was visible.
            if (this.currentFrame > 0 && this.loadingView.getVisibility() == View.VISIBLE) {
                this.loadingView.setVisibility(View.GONE);
                MediaPlayer mediaPlayer = this.mediaPlayer;
                if (mediaPlayer != null && !mediaPlayer.isPlaying()) {
                    this.mediaPlayer.start();
                }
            }
            // Secondary progress is set to the size of app.framePaths, the frames available to
            // show. Progress only advances while it is below that, so an empty list holds the
            // preview where it is.
            this.playSeekBar.setSecondaryProgress(this.app.framePaths.size());
            if (this.playSeekBar.getProgress() < this.playSeekBar.getSecondaryProgress()) {
                // Keeps the index inside framePaths when currentFrame was set from the seek bar.
                this.currentFrame %= this.app.framePaths.size();
                // Each request gets a MediaStoreSignature stamped with the current time, so its
                // cache key is new every tick and no earlier cached bitmap for the same path
                // matches.
                RequestBuilder<Bitmap> requestBuilder = this.imageLoader.asBitmap().load(this.app.framePaths.get(this.currentFrame))
                        .signature(new MediaStoreSignature("image/*", System.currentTimeMillis(), 0)).diskCacheStrategy(DiskCacheStrategy.DATA);
                // Glide delivers the bitmap later on the main thread; the anonymous target only
                // sets it on previewImage.
                requestBuilder.into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap obj, Transition<? super Bitmap> transition) {
                        VideoCreateActivity.this.previewImage.setImageBitmap((Bitmap) obj);
                    }
                });

                this.currentFrame++;
                // During a drag the user's thumb position wins; the bar is moved here only during
                // normal playback.
                if (!this.trackingTouch) {
                    this.playSeekBar.setProgress(this.currentFrame);
                }
                // Elapsed time is frame / 30 * secondsPerImage: frame 45 at 2 s per image gives 3
                // s, shown as 00:03.
                int totalSecondsAnim = (int) (((float) this.currentFrame) / 30.0f * this.secondsPerImage);
                int minutes = totalSecondsAnim / 60;
                int seconds = totalSecondsAnim % 60;
                TextView textView = this.currentTimeText;
                Locale locale = Locale.getDefault();
                textView.setText(String.format(locale, "%02d:%02d", new Object[]{Integer.valueOf(minutes), Integer.valueOf(seconds)}));
                // Total length counts the gaps between images, (images - 1) * secondsPerImage: 6
                // images at 2 s give 10 s, shown as 00:10.
                int totalSeconds = (int) ((((float) this.imagePaths.size()) - 1.0f) * this.secondsPerImage);
                TextView textView2 = this.endTimeText;
                Locale locale2 = Locale.getDefault();
                textView2.setText(String.format(locale2, "%02d:%02d", new Object[]{Integer.valueOf(totalSeconds / 60), Integer.valueOf(totalSeconds % 60)}));
            }
        } catch (Exception e) {
            // Any exception skips the rest of this tick, and a fresh RequestManager is taken from
            // Glide for the following ticks.
            this.imageLoader = Glide.with(this);
        }
    }

    /**
     * Builds a looping player from the path in app.music and does nothing when music is
     * null. Errors are only printed, so mediaPlayer can end up null.
     */
    public final void prepareMusicPlayer() {
        try {
            if (this.app.music != null) {
                // The old player is released before being replaced, because reset() and result 101
                // both call this again on an existing player.
                if (this.mediaPlayer != null) {
                    this.mediaPlayer.release();
                }
                this.mediaPlayer = MediaPlayer.create(this, Uri.parse(this.app.music.name));
                this.mediaPlayer.setLooping(true);
                try {
                    this.mediaPlayer.prepare();
                } catch (IllegalStateException e) {
                    e.printStackTrace();
                } catch (IOException e2) {
                    e2.printStackTrace();
                }
            }
        } catch (Exception e3) {
            e3.printStackTrace();
        }
    }

    /**
     * When a track was picked in the music screen (musicPicked is set by result 101), the theme
     * music is not restored and playback just resumes. Otherwise the theme's raw music is copied
     * to temp.mp3 in the temp directory and stored in app.music, which prepareMusicPlayer
     * turns into the player.
     */
    public void prepareAudioFromRaw() {
        if (this.app.musicPicked) {
            this.playback.resume();
            return;
        }
        try {
            ThemeStyle currentTheme = this.app.currentTheme;
            // Files go to TempFiles.tempDir. That directory and the backup directory are created
            // first, and an old temp.mp3 is deleted so the copy starts from a new file.
            File file = TempFiles.tempDir;
            file.mkdirs();
            TempFiles.tempBackupDir.mkdir();
            File file2 = new File(file, "temp.mp3");
            if (file2.exists()) {
                TempFiles.deleteFile(file2);
            }
            InputStream openRawResource = getResources().openRawResource(currentTheme.getMusicResId());
            FileOutputStream fileOutputStream = new FileOutputStream(file2);
            // Copies the theme's raw resource 1 KB at a time until read returns 0 or -1.
            byte[] bArr = new byte[1024];
            while (true) {
                int read = openRawResource.read(bArr);
                if (read <= 0) {
                    break;
                }
                fileOutputStream.write(bArr, 0, read);
            }
            // A separate local player prepares the copied file. If that throws, the catch skips
            // the lines that replace app.music.
            MediaPlayer mediaPlayer2 = new MediaPlayer();
            mediaPlayer2.setDataSource(file2.getAbsolutePath());
            mediaPlayer2.setAudioStreamType(3);
            mediaPlayer2.prepare();
            final FileInfo fileInfo = new FileInfo();
            // app.music holds a FileInfo whose name is the absolute path that prepareMusicPlayer
            // parses as a Uri.
            fileInfo.name = file2.getAbsolutePath();
            mediaPlayer2.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mediaPlayer) {
                    mediaPlayer.getDuration();
                    mediaPlayer.stop();
                }
            });
            // Clearing musicPicked marks app.music as the theme track again.
            this.app.musicPicked = false;
            this.app.music = fileInfo;
        } catch (Exception e) {
            Log.println(7, "asdasd", e.toString());
            e.printStackTrace();
        }
        // Runs even when the copy failed, so playback resumes with whatever app.music held before.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                VideoCreateActivity.this.prepareMusicPlayer();
                VideoCreateActivity.this.playback.resume();
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        MyApplication app = this.app;
        // Any return from a child screen ends image editing, whatever the result code.
        app.isEditingImages = false;
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                // Music changed: playback restarts from frame 0 with a new player for app.music.
                // musicPicked makes later calls to prepareAudioFromRaw keep this track.
                case 101:
                    app.musicPicked = true;
                    this.currentFrame = 0;
                    prepareMusicPlayer();
                    break;
                case 102: {
                    // The selection changed unless every previously selected image is still in its place
                    boolean selectionChanged = false;
                    // Only a reorder or a removal counts as a change. Against previous [a, b], a
                    // new list [a, b, c] keeps the render, while [b, a] or [a] restarts it.
                    if (this.previousPaths.size() <= MyApplication.imagePaths.size()) {
                        for (int i = 0; i < this.previousPaths.size(); i++) {
                            if (!this.previousPaths.get(i).equals(MyApplication.imagePaths.get(i))) {
                                selectionChanged = true;
                                break;
                            }
                        }
                    } else {
                        selectionChanged = true;
                    }
                    if (selectionChanged) {
                        // Rendering is flagged to stop and the service is halted now. It is
                        // restarted a second later with the flag cleared, an empty framePaths and
                        // the current theme.
                        MyApplication.stopRendering = true;
                        stopService(new Intent(getApplicationContext(), CreateImageService.class));
                        this.playback.reset();
                        this.playSeekBar.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                MyApplication.stopRendering = false;
                                VideoCreateActivity.this.app.framePaths.clear();
                                VideoCreateActivity.this.app.renderRestartIndex = Integer.MAX_VALUE;
                                Intent intent = new Intent(VideoCreateActivity.this.getApplicationContext(), CreateImageService.class);
                                intent.putExtra("selected_theme", VideoCreateActivity.this.app.getCurrentTheme());
                                VideoCreateActivity.this.startService(intent);
                            }
                        }, 1000L);
                        int totalSeconds = (int) ((this.imagePaths.size() - 1) * this.secondsPerImage);
                        this.imagePaths = MyApplication.imagePaths;
                        // Seek-bar max follows the new image count at 30 units per image.
                        this.playSeekBar.setMax((this.imagePaths.size() - 1) * 30);
                        this.endTimeText.setText(String.format(Locale.getDefault(), "%02d:%02d", new Object[]{Integer.valueOf(totalSeconds / 60), Integer.valueOf(totalSeconds % 60)}));
                        return;
                    }
                    // Selection kept: the render restarts only if the service had already
                    // finished, and the preview then starts from frame 0; otherwise the running
                    // render keeps going.
                    if (CreateImageService.finished) {
                        MyApplication.stopRendering = false;
                        this.app.framePaths.clear();
                        this.app.renderRestartIndex = Integer.MAX_VALUE;
                        Intent intent = new Intent(getApplicationContext(), CreateImageService.class);
                        intent.putExtra("selected_theme", this.app.getCurrentTheme());
                        startService(intent);
                        this.currentFrame = 0;
                        this.playSeekBar.setProgress(0);
                    }
                    int totalSeconds = (int) ((this.imagePaths.size() - 1) * this.secondsPerImage);
                    this.imagePaths = MyApplication.imagePaths;
                    this.playSeekBar.setMax((this.imagePaths.size() - 1) * 30);
                    this.endTimeText.setText(String.format(Locale.getDefault(), "%02d:%02d", new Object[]{Integer.valueOf(totalSeconds / 60), Integer.valueOf(totalSeconds % 60)}));
                    return;
                }
                case 103: {
                    // Arrange screen returned: playback restarts at frame 0, and frames are
                    // rendered again when the service has finished or is no longer running.
                    this.playback.reset();
                    if (CreateImageService.finished || !MyApplication.isServiceRunning(this.app, CreateImageService.class)) {
                        MyApplication.stopRendering = false;
                        this.app.framePaths.clear();
                        this.app.renderRestartIndex = Integer.MAX_VALUE;
                        Intent intent = new Intent(getApplicationContext(), CreateImageService.class);
                        intent.putExtra("selected_theme", this.app.getCurrentTheme());
                        startService(intent);
                    }
                    this.currentFrame = 0;
                    this.playSeekBar.setProgress(0);
                    this.imagePaths = MyApplication.imagePaths;
                    int totalSeconds = (int) ((this.imagePaths.size() - 1) * this.secondsPerImage);
                    this.playSeekBar.setMax((MyApplication.imagePaths.size() - 1) * 30);
                    this.endTimeText.setText(String.format(Locale.getDefault(), "%02d:%02d", new Object[]{Integer.valueOf(totalSeconds / 60), Integer.valueOf(totalSeconds % 60)}));
                    return;
                }
                default:
                    break;
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Back asks for confirmation in a dialog, with ExitDialogListener passed as its listener.
        VideoCreateActivity mycontext = VideoCreateActivity.this;
        String s = "";
        String message = "Are you sure you want to leave edit page?";
        String string = "OK";
        String string2 = "Cancel";
        int color = -16777216;
        ExitDialogListener mGoBackClickListener = new ExitDialogListener(VideoCreateActivity.this);
        MyApplication.showAlertDialog(mycontext, s, message, string, string2, color, mGoBackClickListener);

    }

    @Override
    public void onClick(View view) {
        // The animation, frame and duration buttons each show one of the three panels and hide the
        // other two. The other buttons open child screens whose results are handled in
        // onActivityResult.
        switch (view.getId()) {
            case R.id.ibAddDuration:
                this.animationList.setVisibility(View.GONE);
                this.frameList.setVisibility(View.GONE);
                this.durationLayout.setVisibility(View.VISIBLE);
                return;
            case R.id.ibAddImages:
                // Before the picker opens, rendering is told to stop, playback pauses and the
                // current list is copied for the comparison in result 102.
                this.loadingView.setVisibility(View.GONE);
                MyApplication.stopRendering = true;
                this.app.isEditingImages = true;
                this.playback.pause();
                this.previousPaths.clear();
                this.previousPaths.addAll(this.imagePaths);
                Intent intent = new Intent(this, PhotoVideoPickerActivity.class);
                intent.setFlags(4194304);
                intent.putExtra("extra_from_preview", true);
                startActivityForResult(intent, 102);
                return;
            case R.id.ibAddMusic:
                this.loadingView.setVisibility(View.GONE);
                Intent intent2 = new Intent(this, ChangeMusicActivity.class)
                        .putExtra("extra_from_preview", true);
                startActivityForResult(intent2, 101);
                return;
            case R.id.ibAnimation:
                this.animationList.setVisibility(View.VISIBLE);
                this.frameList.setVisibility(View.GONE);
                this.durationLayout.setVisibility(View.GONE);
                return;
            case R.id.ibEditMode:
                // Like adding images, but rendering is not stopped and no snapshot is taken;
                // result 103 decides whether to render again.
                this.loadingView.setVisibility(View.GONE);
                this.app.isEditingImages = true;
                this.playback.pause();
                Intent intent3 = new Intent(this, ImagesArrangActivity.class)
                        .putExtra("extra_from_preview", true);
                startActivityForResult(intent3, 103);
                return;
            case R.id.ibFrame:
                this.animationList.setVisibility(View.GONE);
                this.frameList.setVisibility(View.VISIBLE);
                this.durationLayout.setVisibility(View.GONE);
                return;
            case R.id.video_clicker:
                // Tapping the preview toggles between pause and resume.
                if (this.playback.paused) {
                    this.playback.resume();
                    return;
                } else {
                    this.playback.pause();
                    return;
                }
            default:
                return;
        }
    }

    @Override
    @SuppressLint({"NewApi"})
    public void onCreate(Bundle bundle) {
        // The render service is started before the layout is set up. framePaths is cleared first,
        // so only frames from this render are counted.
        getWindow().addFlags(128);
        this.app = MyApplication.instance;
        this.app.framePaths.clear();
        MyApplication.stopRendering = false;
        Intent intent = new Intent(getApplicationContext(), CreateImageService.class);
        intent.putExtra("selected_theme", this.app.getCurrentTheme());
        startService(intent);
        super.onCreate(bundle);
        View decorView = getWindow().getDecorView();
        decorView.setSystemUiVisibility(8192);
        setContentView(R.layout.activity_video_create2);
        getWindow().addFlags(128);
        this.loadingView = findViewById(R.id.linearLoading);
        this.previewImage = (ImageView) findViewById(R.id.imagePreview);
        this.frameOverlay = (ImageView) findViewById(R.id.ivFrame);
        this.playSeekBar = (SeekBar) findViewById(R.id.sbPlayTime);
        this.endTimeText = (TextView) findViewById(R.id.tvEndTime);
        this.currentTimeText = (TextView) findViewById(R.id.tvTime);
        this.playPauseButton = (ImageView) findViewById(R.id.imagePlayPause);
        this.doneText = (TextView) findViewById(R.id.done);
        this.toolbar = (Toolbar) findViewById(R.id.toolbar);
        this.animationList = (RecyclerView) findViewById(R.id.rvAnimation);
        this.intervalSeekBar = (SeekbarWithIntervals) findViewById(R.id.seekbarWithIntervals);
        this.durationLayout = (RelativeLayout) findViewById(R.id.relativeDuration);
        this.frameList = (RecyclerView) findViewById(R.id.rvFrame);

        setSupportActionBar(this.toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }
        this.toolbar.setNavigationIcon(R.drawable.ic_back_black);
        this.toolbar.setNavigationOnClickListener(new CreateBackClickListener(this));
        this.animationList.setVisibility(View.VISIBLE);
        this.frameList.setVisibility(View.GONE);
        this.durationLayout.setVisibility(View.GONE);
        this.doneText.setOnClickListener(new StartVideoServiceClickListener(this));
        // secondsPerImage comes from the app and drives both the tick delay and the time
        // labels.
        this.secondsPerImage = this.app.secondsPerImage;
        this.imageLoader = Glide.with(this);
        this.app = MyApplication.instance;
        this.imagePaths = MyApplication.imagePaths;
        // Seek-bar max is (images - 1) * 30, and the end label uses the same count: 4 images at 2
        // s give a max of 90 and 00:06.
        this.playSeekBar.setMax((MyApplication.imagePaths.size() - 1) * 30);
        int i = (int) (((float) (this.imagePaths.size() - 1)) * this.secondsPerImage);
        this.endTimeText.setText(String.format(Locale.getDefault(), "%02d:%02d", new Object[]{Integer.valueOf(i / 60), Integer.valueOf(i % 60)}));
        this.animationAdapter = new ThemeAdapter(this);
        // Both lists use a 4-column grid, each with its own layout manager, since a RecyclerView
        // layout manager cannot be attached to two lists.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 4, 1, false);
        GridLayoutManager gridLayoutManager2 = new GridLayoutManager(this, 4, 1, false);
        this.animationList.setLayoutManager(gridLayoutManager);
        this.animationList.setItemAnimator(new DefaultItemAnimator());
        this.animationList.setAdapter(this.animationAdapter);
        this.frameAdapter = new FrameAdapter(this);
        this.frameList.setLayoutManager(gridLayoutManager2);
        this.frameList.setItemAnimator(new DefaultItemAnimator());
        this.frameList.setAdapter(this.frameAdapter);
        if (MyApplication.imagePaths.size() > 0) {
            // The first selected image is shown until the first rendered frame replaces it.
            this.imageLoader.load(MyApplication.imagePaths.get(0)).into(this.previewImage);
        }
        // prepareAudioFromRaw already resumes playback; the extra resume() removes the queued tick
        // before posting, so only one chain runs.
        prepareAudioFromRaw();
        this.playback.resume();
        findViewById(R.id.ibAddImages).setOnClickListener(this);
        findViewById(R.id.video_clicker).setOnClickListener(this);
        this.playSeekBar.setOnSeekBarChangeListener(this);
        findViewById(R.id.ibAddMusic).setOnClickListener(this);
        findViewById(R.id.ibAddDuration).setOnClickListener(this);
        findViewById(R.id.ibEditMode).setOnClickListener(this);
        findViewById(R.id.ibAnimation).setOnClickListener(this);
        findViewById(R.id.ibFrame).setOnClickListener(this);
        // Speed choices run from 1 to 4 s per image in half-second steps. Progress 2 selects the
        // third entry, "2", and SpeedSeekBarListener handles changes.
        ArrayList<String> arrayList = new ArrayList<>();
        arrayList.add("1");
        arrayList.add("1.5");
        arrayList.add("2");
        arrayList.add("2.5");
        arrayList.add("3");
        arrayList.add("3.5");
        arrayList.add("4");
        this.intervalSeekBar.setIntervals(arrayList);
        this.intervalSeekBar.getSeekbar().setProgress(2);
        this.intervalSeekBar.setOnSeekBarChangeListener(new SpeedSeekBarListener(this));
        try {
            // Writes the watermark image to .tempUV under the app data directory, which is the
            // file the FFmpeg overlay in onSuccess reads. A failure is only printed.
            copyRawToFile(R.raw.watermark, getDataDir() + "/.tempUV", "watermark.png");
        } catch (Exception e) {
            e.printStackTrace();
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View inflate = LayoutInflater.from(this).inflate(R.layout.download_dialog, (ViewGroup) findViewById(android.R.id.content), false);
        builder.setView(inflate);
        exportDialog = builder.create();
        exportDialog.setCancelable(false);
        exportDialog.setCanceledOnTouchOutside(false);
        exportDialog.getWindow().setBackgroundDrawableResource(17170445);
        // The ad slot is filled only when AdHelper.adLoading is set; otherwise it is hidden.
        UnifiedNativeAdView adView = (UnifiedNativeAdView) inflate.findViewById(R.id.ad_view);
        if (AdHelper.adLoading) {
            AdHelper.populateCompactAdView(AdHelper.nativeAd, adView);
        } else {
            adView.setVisibility(View.GONE);
        }
        ImageView imageView = (ImageView) inflate.findViewById(R.id.close);
        ConstraintLayout constraintLayout = (ConstraintLayout) inflate.findViewById(R.id.export_progess_ll);
        ConstraintLayout constraintLayout2 = (ConstraintLayout) inflate.findViewById(R.id.loading_progess_ll);
        ((TextView) inflate.findViewById(R.id.tv_title)).setText("Video in processing...");
        this.progressBar = (CircularProgressBar) inflate.findViewById(R.id.progressBar);
        this.progressText = (TextView) inflate.findViewById(R.id.tv_progress_p);
        // The dialog opens in its export state: progress area shown, loading area and close button
        // hidden.
        constraintLayout.setVisibility(View.VISIBLE);
        constraintLayout2.setVisibility(View.GONE);
        imageView.setVisibility(View.GONE);
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int i, boolean z) {
        // Every change, including setProgress calls from updatePlayback, moves currentFrame; only
        // a drag does more.
        this.currentFrame = i;
        if (this.trackingTouch) {
            // A drag cannot go past the frames rendered so far, which are held in the secondary
            // progress.
            seekBar.setProgress(Math.min(i, seekBar.getSecondaryProgress()));
            updatePlayback();
            MediaPlayer mediaPlayer2 = this.mediaPlayer;
            if (mediaPlayer2 != null) {
                try {
                    // Music follows the frame time in ms, wrapped by the track length: frame 90 at
                    // 2 s per image is 6000 ms, or 2000 ms in a 4000 ms track.
                    mediaPlayer2.seekTo(((int) (((((float) this.currentFrame) / 30.0f) * this.secondsPerImage) * 1000.0f)) % mediaPlayer2.getDuration());
                } catch (IllegalStateException e) {
                    e.printStackTrace();
                }
            }
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        // Registers this activity as the VideoCreationListener whose onSuccess, onProgress and
        // onLoadProgress follow, then restarts the tick chain.
        this.app.creationListener = this;
        PlaybackController playbackController = this.playback;
        if (playbackController != null) {
            playbackController.resume();
        }
    }

    @Override
    @SuppressLint("NewApi")
    public void onSuccess(String path) {
        // Without a watermark, the rendered file is the result: the dialog closes and the
        // saved-video screen opens with its path.
        if (this.watermarkRemoved) {
            exportDialog.dismiss();
            MyApplication.isTokenFetched = true;
            Intent intent = new Intent(VideoCreateActivity.this, SavedVideoActivity.class);
            intent.putExtra("videourl", path);
            startActivity(intent);
            finish();
            return;
        }
        File file = new File(path);
        // Otherwise the watermarked copy goes next to the input, named video_ followed by a
        // day_month_year_hour_minute_second timestamp and .mp4.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd_MM_yyyy_HH_mm_ss");
        String parent = file.getParent();
        String outputPath = parent + "/video_" + simpleDateFormat.format(Calendar.getInstance().getTime()) + ".mp4";
        this.videoDuration = (int) (this.app.secondsPerImage * MyApplication.imagePaths.size() - 1.0f);
        // FFmpeg overlays watermark.png at the bottom right, inset by 1% of the frame size. On a
        // 1280x720 frame with a 200x100 mark, x = 1280 - 200 - 12.8 and y = 720 - 100 - 7.2.
        // VideoSavedCallback receives both the input and output paths.
        FFmpeg.executeAsync(new String[]{"-y", "-i", path, "-i", getDataDir() + "/.tempUV/watermark.png", "-filter_complex", "overlay=x=main_w-overlay_w-(main_w*0.01):y=main_h-overlay_h-(main_h*0.01)", outputPath}, new VideoSavedCallback(this, path, outputPath));
        // Statistics from the FFmpeg run are routed to VideoCreateProgressListener.
        Config.enableStatisticsCallback(new VideoCreateProgressListener(this));
    }

    /**
     * Copies raw resource i into directory str as file str2, creating the directory first. Once
     * the copy loop starts, both streams are closed in finally, even when the copy fails.
     */
    public final void copyRawToFile(int i, String str, String str2) throws IOException {
        InputStream openRawResource = getResources().openRawResource(i);
        new File(str).mkdirs();
        FileOutputStream fileOutputStream = new FileOutputStream(str + "/" + str2);
        byte[] bArr = new byte[1024];
        try {
            while (true) {
                int read = openRawResource.read(bArr);
                if (read > 0) {
                    fileOutputStream.write(bArr, 0, read);
                } else {
                    return;
                }
            }
        } finally {
            openRawResource.close();
            fileOutputStream.close();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pausing lets at most the already queued tick run once; that tick sees paused and does
        // not repost.
        this.playback.pause();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Leaving the screen pauses the music and ends the tick chain after its queued tick.
        this.playback.pause();
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        // Set for the length of a drag; onProgressChanged reads it.
        this.trackingTouch = true;
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        this.trackingTouch = false;
    }

    public void removeWaterMark(View view) {
        // Builds and shows a new non-cancelable dialog on each call. The cancel and watch buttons
        // get listeners holding the views they change, including llRemoveWatermark, which comes
        // from the activity layout rather than the dialog.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View inflate = LayoutInflater.from(this).inflate(R.layout.remove_water_mark_dialog, (ViewGroup) findViewById(android.R.id.content), false);
        builder.setView(inflate);
        this.removeWatermarkDialog = builder.create();
        this.removeWatermarkDialog.setCancelable(false);
        this.removeWatermarkDialog.setCanceledOnTouchOutside(false);
        this.removeWatermarkDialog.getWindow().setBackgroundDrawableResource(17170445);
        this.removeWatermarkDialog.show();
        Button button = (Button) inflate.findViewById(R.id.btn_cancel);
        Button button2 = (Button) inflate.findViewById(R.id.btn_watch);
        RelativeLayout relativeLayout = (RelativeLayout) findViewById(R.id.llRemoveWatermark);
        TextView textView = (TextView) inflate.findViewById(R.id.tv_title);
        TextView textView2 = (TextView) inflate.findViewById(R.id.decription);
        button.setOnClickListener(new CancelClickListener(this, button, relativeLayout));
        button2.setOnClickListener(new AdPlayClickListener(this, button2, button, textView, textView2));
    }


    @Override
    public void onLoadProgress(final float progress) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Frame rendering fills the first quarter of the ring: 60% loaded shows 15%.
                int progreeValue = (int) ((progress * 25.0f) / 100.0f);
                if (progreeValue <= 25) {
                    Log.println(7, "video images", "" + progreeValue);
                    VideoCreateActivity.this.progressBar.setProgress(progreeValue);
                    VideoCreateActivity.this.progressText.setText(progreeValue + "%");
                }
            }
        });
    }

    /**
     * Drives the preview. run() advances one frame and reposts itself every round(secondsPerImage
     * * 50) ms until paused, so 2 s per image gives a 100 ms tick. Each resume() replaces the
     * queued tick, so one tick chain runs.
     */
    public class PlaybackController implements Runnable {
        /**
         * Read by run() after each tick and by the preview tap to choose between pause and resume.
         */
        public boolean paused = false;

        public void pause() {
            this.paused = true;
            MediaPlayer mediaPlayer = VideoCreateActivity.this.mediaPlayer;
            // Music pauses only if a player exists and is playing; the tick chain ends when run()
            // next sees paused.
            if (!(mediaPlayer == null || !mediaPlayer.isPlaying() || VideoCreateActivity.this.mediaPlayer == null)) {
                VideoCreateActivity.this.mediaPlayer.pause();
            }
            // The play icon fades in over 500 ms and stays visible, since setFillAfter keeps the
            // end state.
            AlphaAnimation alphaAnimation = new AlphaAnimation(0.0f, 1.0f);
            alphaAnimation.setDuration(500);
            alphaAnimation.setFillAfter(true);
            VideoCreateActivity.this.playPauseButton.startAnimation(alphaAnimation);
            alphaAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationEnd(Animation animation) {
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }

                @Override
                public void onAnimationStart(Animation animation) {
                    VideoCreateActivity.this.playPauseButton.setVisibility(0);
                }
            });
        }

        /**
         * Pauses, returns to frame 0 and rebuilds the player, because a stopped MediaPlayer must
         * be prepared again before it can start.
         */
        public void reset() {
            pause();
            VideoCreateActivity.this.currentFrame = 0;
            if (VideoCreateActivity.this.mediaPlayer != null) {
                VideoCreateActivity.this.mediaPlayer.stop();
            }

            prepareMusicPlayer();
            VideoCreateActivity.this.playSeekBar.setProgress(VideoCreateActivity.this.currentFrame);
        }

        /**
         * Restarts the preview from frame 0 after the speed changed, so ticks and music follow the
         * new secondsPerImage. The queued tick is removed first, so only one tick chain runs.
         */
        public void refresh() {
            VideoCreateActivity.this.handler.removeCallbacks(this);
            reset();
            resume();
        }

        public void resume() {
            this.paused = false;
            // Music starts here only if the loading view is already hidden; otherwise
            // updatePlayback starts it after the first frame.
            if (!(VideoCreateActivity.this.loadingView.getVisibility() == View.VISIBLE || VideoCreateActivity.this.mediaPlayer == null || VideoCreateActivity.this.mediaPlayer.isPlaying())) {
                VideoCreateActivity.this.mediaPlayer.start();
            }
            // Removing the queued tick before posting keeps a single chain, however many times
            // resume is called.
            VideoCreateActivity.this.handler.removeCallbacks(VideoCreateActivity.this.playback);
            VideoCreateActivity.this.handler.postDelayed(VideoCreateActivity.this.playback, (long) Math.round(VideoCreateActivity.this.secondsPerImage * 50.0f));
            // The icon fades out over 500 ms and is made invisible when the fade ends.
            AlphaAnimation alphaAnimation = new AlphaAnimation(1.0f, 0.0f);
            alphaAnimation.setDuration(500);
            alphaAnimation.setFillAfter(true);
            alphaAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationEnd(Animation animation) {
                    VideoCreateActivity.this.playPauseButton.setVisibility(View.INVISIBLE);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }

                @Override
                public void onAnimationStart(Animation animation) {
                    VideoCreateActivity.this.playPauseButton.setVisibility(0);
                }
            });
            VideoCreateActivity.this.playPauseButton.startAnimation(alphaAnimation);
        }

        @Override
        public void run() {
            // The frame is drawn before the paused check, so a tick queued before pause still
            // shows one more frame.
            VideoCreateActivity.this.updatePlayback();
            if (!this.paused) {
                VideoCreateActivity.this.handler.postDelayed(VideoCreateActivity.this.playback, (long) Math.round(VideoCreateActivity.this.secondsPerImage * 50.0f));
            }
        }
    }

    @Override
    public void onProgress(final float progreeValue) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                int progress;
                TextView progressText;

                StringBuilder sb;
                if (VideoCreateActivity.this.watermarkRemoved) {
                    // With the watermark removed, encoding fills 25 to 99: 40% shows 55%, and
                    // values of 100 and above are dropped.
                    progress = (int) ((75.0f * progreeValue) / 100.0f + 25.0f);
                    if (progress >= 100 || progress < 25) {
                        return;
                    }
                    Log.println(7, "video", "" + progress);
                    VideoCreateActivity.this.progressBar.setProgress(progress);
                    progressText = VideoCreateActivity.this.progressText;
                    sb = new StringBuilder();
                } else {
                    // With the watermark pass still to come, encoding fills 25 to 75: 40% shows
                    // 45%.
                    progress = (int) ((50.0f * progreeValue) / 100.0f + 25.0f);
                    if (progress < 25) {
                        return;
                    }
                    Log.println(7, "video water", "" + progress);
                    VideoCreateActivity.this.progressBar.setProgress(progress);
                    progressText = VideoCreateActivity.this.progressText;
                    sb = new StringBuilder();
                }
                sb.append(progress);
                sb.append("%");
                progressText.setText(sb.toString());
            }
        });
    }
}
