/*
 * Shows one template's preview video and turns the user's taps into a download, share, report or
 * edit flow. onCreate reads the VideoTemplate from the intent, fills the labels, builds the
 * download dialog, starts the cached ExoPlayer preview in setupPlayer and posts a one-time view
 * count, which it records in the local template table. The lifecycle callbacks keep the player
 * paused, and onResume builds the DownloadManager that startDownload later uses. The useNow click
 * and onActivityResult both either open the media picker for a template already in mediaStore or
 * download its zip. DownloadCallback then hands the finished file to unzip, which records the
 * extracted path and calls openMediaPicker. When MyApplication.isVpnActive reports true, several
 * of these steps are skipped with a toast.
 */
package com.jaltenor.lyricalvideo.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.URLUtil;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;

import androidx.appcompat.app.AlertDialog;

import com.coolerfall.download.DownloadManager;
import com.coolerfall.download.DownloadRequest;
import com.coolerfall.download.OkHttpDownloader;
import com.coolerfall.download.Priority;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.PlaybackException;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.Tracks;
import com.google.android.exoplayer2.drm.DrmSessionManager;
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSource;
import com.google.android.exoplayer2.upstream.DefaultLoadErrorHandlingPolicy;
import com.google.android.exoplayer2.upstream.cache.CacheDataSource;
import com.google.android.exoplayer2.upstream.cache.SimpleCache;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.google.gson.JsonObject;
import com.shunan.circularprogressbar.CircularProgressBar;
import com.jaltenor.lyricalvideo.MyApplication;
import com.jaltenor.lyricalvideo.R;
import com.jaltenor.lyricalvideo.mediaPicker.MediaPickerActivity;

import com.squareup.picasso.Picasso;
import app.ads.AdHelper;
import app.callback.DownloadListener;
import app.database.TemplateDatabaseHelper;
import app.database.TemplateFileDatabase;
import app.model.response.ViewCountResponse;
import app.model.template.VideoTemplate;
import app.network.RetrofitProvider;
import app.editor.BackPressClickListener;
import app.editor.DelayedRefreshRunnable;
import app.editor.DialogCloseClickListener;
import app.editor.ImagePickerClickListener;
import app.editor.OpenFileClickListener;
import app.editor.PopupCloseClickListener;
import app.editor.ReportSubmitListener;
import app.editor.VideoPickerClickListener;
import app.download.ConnectionUtil;
import video.download.VideoDownloader;

import okhttp3.OkHttpClient;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.TimeUnit;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Shows one template's preview video with its counts, and lets the user download, share, report or
 * start editing it. It also implements Player.Listener, whose empty callbacks are left as they are.
 */
public class VideoCreateActivity extends AppCompatActivity implements Player.Listener {
    /**
     * Template being shown, read from the "mdata" extra; every later step reads its URLs, id and
     * template name from here.
     */
    public VideoTemplate videoData;
    public Activity activity;
    /**
     * Built in onResume, not onCreate; startDownload uses whatever instance is here, so a template
     * download can only start after the first onResume.
     */
    public DownloadManager downloader;
    /**
     * Static preview loaded from the "thubm" extra, shown until the player first reaches the ready
     * state.
     */
    public ImageView thumbnail;
    public ImageView downloadButton;
    public TextView viewCount, createCount, songName, createdByName;
    /**
     * Image-or-video choice dialog created in openMediaPicker when the template takes a single
     * image.
     */
    public AlertDialog pickDialog;
    public TemplateDatabaseHelper dbHelper;
    /**
     * Progress views inside downloadDialog, updated by DownloadCallback.onProgress and reset by
     * unzip.
     */
    public CircularProgressBar progressBar;
    public TextView progressText;
    public Dialog downloadDialog;
    public RadioButton radioButton;
    /**
     * Covers the player while it loads: shown on buffering, or when loading starts before the
     * ready state, and hidden once ready.
     */
    public RelativeLayout loadingLayout;
    public Toolbar toolbar;
    /**
     * Maps a template's numeric id to its extracted folder path; hasTemplate decides between
     * downloading and opening the picker.
     */
    public TemplateFileDatabase mediaStore;
    /**
     * This field and initialPosition both come from the "position" extra, 0 when absent; position
     * is the value handed to VideoDownloader.
     */
    public int position = -1;
    public ExoPlayer exoPlayer;
    /**
     * Passed to setPlayWhenReady when the player is built, so the preview starts as soon as it is
     * ready unless a lifecycle callback pauses it.
     */
    public boolean enabled = true;
    public SimpleCache cache;
    /**
     * Cache-backed source factory assigned in setupPlayer; reads go through
     * MyApplication.simpleCache before the network.
     */
    public CacheDataSource.Factory dataSourceFactory;
    public int initialPosition = 0;
    /**
     * Id returned by the DownloadManager for the latest template zip request.
     */
    public int downloadId = 0;
    /**
     * Reset value for the download progress bar and its percent text.
     */
    public static final int defaultValue = 0;
    /**
     * Request code for onActivityResult; that method compares against the literal 9162, so both
     * must change together.
     */
    public static final int requestCode = 9162;

    @Override
    public void onTracksChanged(Tracks tracks) {

    }

    @Override
    public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Keeps the display awake for as long as this window is visible.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        getWindow().setStatusBarColor(getResources().getColor(R.color.black));
        setContentView(R.layout.activity_video_create);
        thumbnail = findViewById(R.id.video_thumb);
        CardView native_card = findViewById(R.id.native_ad);
        downloadButton = findViewById(R.id.download);
        viewCount = findViewById(R.id.view_count);
        createCount = findViewById(R.id.create_count);
        songName = findViewById(R.id.song_name);
        createdByName = findViewById(R.id.created_by_name);
        dbHelper = new TemplateDatabaseHelper(VideoCreateActivity.this);
        activity = VideoCreateActivity.this;
        toolbar = findViewById(R.id.toolbar);
        loadingLayout = findViewById(R.id.loading);
        mediaStore = new TemplateFileDatabase(VideoCreateActivity.this);

        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_back);
        toolbar.setNavigationOnClickListener(new BackPressClickListener(VideoCreateActivity.this));

        // The native ad is filled only when AdHelper.adLoading is set; otherwise its view is set
        // to GONE so it takes no space in the layout.
        if (AdHelper.adLoading) {
            UnifiedNativeAdView mBannerDefaultNativeAdView = findViewById(R.id.ad_view);
            AdHelper.populateCompactAdView(AdHelper.nativeAd, mBannerDefaultNativeAdView);
        } else {
            findViewById(R.id.ad_view).setVisibility(View.GONE);
        }
        AdHelper.loadRewardedVideo();

        // Setup Download Dialog
        downloadDialog = new Dialog(activity);
        // Neither Back nor a touch outside closes this dialog; unzip dismisses it after
        // extraction, and the close icon has its own listener.
        downloadDialog.setCancelable(false);
        downloadDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        downloadDialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        downloadDialog.setContentView(R.layout.download_dialog);
        downloadDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        downloadDialog.setCanceledOnTouchOutside(false);
        progressBar = downloadDialog.findViewById(R.id.progressBar);
        if (AdHelper.adLoading) {
            UnifiedNativeAdView mBannerDefaultNativeAdView = downloadDialog.findViewById(R.id.ad_view);
            AdHelper.populateCompactAdView(AdHelper.nativeAd, mBannerDefaultNativeAdView);
        } else {
            downloadDialog.findViewById(R.id.ad_view).setVisibility(View.GONE);
        }
        progressBar.setProgress(defaultValue);
        ImageView close_dialog = downloadDialog.findViewById(R.id.close);
        progressText = downloadDialog.findViewById(R.id.tv_progress_p);
        close_dialog.setOnClickListener(new OpenFileClickListener(VideoCreateActivity.this));
        // Stretches the dialog to the full screen; its window background was made transparent
        // above, so only the layout's own views show.
        downloadDialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);

        //Video Detail
        Intent intent = getIntent();
        if (intent != null) {
            videoData = (VideoTemplate) intent.getSerializableExtra("mdata");
            // Chained assignment: both fields get the same extra value.
            initialPosition = position = intent.getIntExtra("position", 0);
            if (!MyApplication.isVpnActive(AdHelper.activity)) {
                Picasso.get().load(intent.getStringExtra("thubm")).into(thumbnail, null);
                String url = videoData.getVideoUrl();
                // The local copy's name is guessed from the URL the same way onItemClick does it,
                // so a video saved by an earlier download is found here and the button shows the
                // check icon.
                String filename = URLUtil.guessFileName(url, "", "video/*");
                String folderPath = VideoDownloader.getFolder(this) + "/" + filename;
                File localFile = new File(folderPath);
                if (localFile.exists()) {
                    downloadButton.setImageDrawable(getResources().getDrawable(R.drawable.ic_check));
                }
            } else {
                Toast.makeText(VideoCreateActivity.this, "something went wrong!!", Toast.LENGTH_SHORT).show();
            }
        }
        songName.setText(videoData.getTitle());
        createdByName.setText("by " + videoData.getUploadBy());

        viewCount.setText(MyApplication.formatCount(videoData.getViewsCount()));
        createCount.setText(MyApplication.formatCount(videoData.getCreatesCount()));

        if (!MyApplication.isVpnActive(AdHelper.activity)) {
            setupPlayer();
            List<Integer> stringList = new ArrayList<>();
            // Collects the value in the second column of each row of the local template table; a
            // match with this template's id skips the view-count call below.
            Cursor cursor = dbHelper.getReadableDatabase().rawQuery("select * from template", null);
            while (cursor.moveToNext()) {
                stringList.add(cursor.getInt(cursor.getColumnIndex(cursor.getColumnName(1))));
            }
            cursor.close();
            // Example: rows holding 12 and 40 with a template id of 40 send nothing, while an id
            // of 41 posts {"video_template_id": 41}.
            if (!stringList.contains(videoData.getId())) {
                JsonObject postParam = new JsonObject();
                postParam.addProperty("video_template_id", videoData.getId());
                Call<ViewCountResponse> call = RetrofitProvider.createApiService(VideoCreateActivity.this).setViewVideoTemplate(postParam);

                // The request runs asynchronously; onFailure ignores the error, and with no row
                // written the view is posted again on the next open.
                call.enqueue(new Callback<ViewCountResponse>() {
                    @Override
                    public void onResponse(Call<ViewCountResponse> call, Response<ViewCountResponse> response) {
                        // A null body or any other exception is swallowed here, so no row is
                        // written.
                        try {
                            if (response.body().isStatus()) {
                                // Remember the template so its view is counted only once
                                SQLiteDatabase writableDatabase = dbHelper.getWritableDatabase();
                                ContentValues values = new ContentValues();
                                values.put("template_id", videoData.getId());
                                writableDatabase.insert("template", null, values);
                                writableDatabase.close();
                            }
                        } catch (Exception ignored) {
                        }
                    }

                    @Override
                    public void onFailure(Call<ViewCountResponse> call, Throwable t) {
                    }
                });
            }
        } else {
            Toast.makeText(VideoCreateActivity.this, "something went wrong!!", Toast.LENGTH_SHORT).show();
        }
        // Deletes the .Crop folder under external storage with everything in it and recreates it
        // empty each time this activity is created.
        String tmp = ".Crop";
        File tmpFile = new File(Environment.getExternalStorageDirectory() + "/" + tmp);
        if (tmpFile.exists()) {
            MyApplication.deleteRecursive(tmpFile);
        }
        tmpFile.mkdirs();
    }

    public void setupPlayer() {
        // Returns without building anything when onCreate hasn't set activity or videoData.
        if (activity == null || videoData == null) {
            return;
        }
        ExoPlayer ListPlayer = new ExoPlayer.Builder(activity).build();
        PlayerView exoPlayerView = findViewById(R.id.player_view);

        cache = MyApplication.simpleCache;
        // Stays "?" if the package lookup throws, so the user agent is still well formed.
        String versionName = "?";
        try {
            String packageName = activity.getPackageName();
            versionName = activity.getPackageManager().getPackageInfo(packageName, 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
        }
        // User agent sent with every HTTP request of the preview: the app's version name, the
        // Android release and a fixed player library tag.
        String userAgent = "BubbleTok/" + versionName + " (Linux;Android " + Build.VERSION.RELEASE
                + ") " + "ExoPlayerLib/2.11.4";
        DefaultHttpDataSource.Factory httpDataSourceFactory = new DefaultHttpDataSource.Factory().setUserAgent(userAgent);
        // Reads go through the shared cache first and fall back to HTTP;
        // FLAG_IGNORE_CACHE_ON_ERROR makes the source bypass the cache after a cache error rather
        // than fail playback.
        dataSourceFactory = new CacheDataSource.Factory().setCache(cache).setUpstreamDataSourceFactory(httpDataSourceFactory).setFlags(CacheDataSource.FLAG_IGNORE_CACHE_ON_ERROR);
        DefaultExtractorsFactory extractorsFactory = new DefaultExtractorsFactory();
        DrmSessionManager mediaDrmSessionManager = DrmSessionManager.DRM_UNSUPPORTED;
        DefaultLoadErrorHandlingPolicy loadErrorHandlingPolicy = new DefaultLoadErrorHandlingPolicy();
        Uri videoUri = Uri.parse(videoData.getVideoUrl());
        // Progressive source with DRM disabled and the default load-error policy; the loader
        // checks whether to keep loading every 1048576 bytes, which is 1 MiB.
        ProgressiveMediaSource mediaSource = new ProgressiveMediaSource.Factory(dataSourceFactory, extractorsFactory).setDrmSessionManagerProvider(mediaItem -> mediaDrmSessionManager)
                .setLoadErrorHandlingPolicy(loadErrorHandlingPolicy).setContinueLoadingCheckIntervalBytes(1048576).createMediaSource(MediaItem.fromUri(videoUri));

        // Bind the player to the view.
        exoPlayerView.setPlayer(ListPlayer);
        ListPlayer.setPlayWhenReady(enabled);
        // Probes the video height with a MediaPlayer to pick a resize mode. Example: 1080 pixels
        // zooms to fill the view, while 480, or any exception, fits the width.
        try {
            MediaPlayer mp = new MediaPlayer();
            mp.setDataSource(activity, Uri.parse(videoData.getVideoUrl()));
            int videoHeight = mp.getVideoHeight();
            mp.release();
            if (videoHeight >= 600) {
                exoPlayerView.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_ZOOM);
            } else {
                exoPlayerView.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_FIXED_WIDTH);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            exoPlayerView.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_FIXED_WIDTH);
        }

        // Loops the preview with no end.
        ListPlayer.setRepeatMode(Player.REPEAT_MODE_ALL);
        // Seeking to the first window at 0 ms and stopping leaves the player idle at the start;
        // prepare below loads the source again.
        ListPlayer.seekTo(0, 0L);
        ListPlayer.stop();
        // Each setupPlayer builds a new player, so this activity is registered once on each.
        ListPlayer.addListener(this);
        // Stored before prepare, so the listener callbacks, which read exoPlayer, find it set.
        exoPlayer = ListPlayer;
        // Older prepare overload with resetPosition true and resetState false.
        ListPlayer.prepare(mediaSource, true, false);
        // Listener is the abstract inner class declared near the end of this class; this anonymous
        // subclass supplies onTouch and a gesture detector.
        exoPlayerView.setOnTouchListener(new Listener() {
            // Callback here names Listener.Callback, the inner SimpleOnGestureListener, not the
            // imported retrofit Callback, because the member class inherited by this anonymous
            // subclass shadows the import.
            public GestureDetector detector = new GestureDetector(VideoCreateActivity.this.activity, new Callback() {
                @Override
                public boolean onDoubleTap(MotionEvent e) {
                    // Only starts playback; a double tap on a playing video leaves it playing.
                    if (!ListPlayer.getPlayWhenReady()) {
                        exoPlayer.setPlayWhenReady(true);
                    }
                    return super.onDoubleTap(e);
                }

                @Override
                public boolean onFling(MotionEvent e1, final MotionEvent e2, float velocityX, float velocityY) {
                    super.onFling(e1, e2, velocityX, velocityY);
                    // A positive diffX means the finger moved left. Example: down at x=500 and up
                    // at x=300 gives 200, inside the 100 to 1000 window, so the activity goes
                    // back; a 50 or 1200 pixel swipe, or any rightward one, is ignored.
                    float diffX = e1.getX() - e2.getX();
                    float minDist = Math.abs(diffX);
                    if (minDist > 100 && minDist < 1000) {
                        if (diffX > 0) {
                            onBackPressed();
                        }
                    }
                    // Returns true whatever the distance, marking the fling as handled.
                    return true;
                }

                @Override
                public boolean onSingleTapUp(MotionEvent e) {
                    super.onSingleTapUp(e);
                    // A tap resumes a paused preview; on a playing one it posts
                    // DelayedRefreshRunnable, given this gesture callback, to the main looper 200
                    // ms later.
                    if (!ListPlayer.getPlayWhenReady()) {
                        exoPlayer.setPlayWhenReady(true);
                    } else {
                        new Handler(getMainLooper()).postDelayed(new DelayedRefreshRunnable(this), 200);

                    }
                    return true;
                }
            });

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                detector.onTouchEvent(event);
                // Returning true consumes every touch, so the player view's own onTouchEvent is
                // not called.
                return true;
            }
        });
    }

    @Override
    public void onRepeatModeChanged(int i) {

    }

    @Override
    public void onShuffleModeEnabledChanged(boolean b) {

    }

    @Override
    public void onIsLoadingChanged(boolean b) {
        // Shows the loading layout until the player is ready; once it plays, loading more data
        // leaves the video uncovered.
        if (exoPlayer.getPlaybackState() != Player.STATE_READY) {
            loadingLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Buffering shows the loading layout. Ready hides it and the thumbnail, and nothing in this
     * class shows the thumbnail again. Other states change nothing.
     */
    @Override
    public void onPlayerStateChanged(boolean b, int i) {
        if (i == Player.STATE_BUFFERING) {
            loadingLayout.setVisibility(View.VISIBLE);
        } else if (i == Player.STATE_READY) {
            loadingLayout.setVisibility(View.GONE);
            thumbnail.setVisibility(View.GONE);
        }
    }

    @Override
    public void onPositionDiscontinuity(int i) {

    }

    @Override
    public void onPlayerError(PlaybackException error) {

    }

    @Override
    public void onBackPressed() {
        // Delegates to the OnBackPressedDispatcher, which runs any registered callbacks before the
        // default finish; the leftward fling also ends up here.
        getOnBackPressedDispatcher().onBackPressed();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Null when setupPlayer never ran, as when the VPN check skipped it in onCreate.
        if (exoPlayer != null) {
            exoPlayer.stop();
            // This undoes the registration made in setupPlayer.
            exoPlayer.removeListener(this);
            exoPlayer.release();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (exoPlayer != null) {
            // Pauses without releasing, so the player keeps its position and buffer for the next
            // start.
            exoPlayer.setPlayWhenReady(false);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // With a VPN active nothing below runs, so downloader is not built on this resume.
        if (MyApplication.isVpnActive(AdHelper.activity)) {
            return;
        }
        if (exoPlayer != null) {
            exoPlayer.setPlayWhenReady(false);
        }
        try {
            // A new DownloadManager is built on each resume, but not while the download dialog is
            // showing, so a running download keeps the manager it was added to.
            if (downloadDialog != null && !downloadDialog.isShowing()) {
                DownloadManager.Builder builder = new DownloadManager.Builder();
                builder.context(VideoCreateActivity.this);
                OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder();
                OkHttpClient client = clientBuilder.build();
                builder.downloader(OkHttpDownloader.create(client));
                // Up to three downloads can run at once.
                builder.threadPoolSize(3);
                downloader = builder.build();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (exoPlayer != null) {
            exoPlayer.setPlayWhenReady(false);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Every lifecycle callback passes false to setPlayWhenReady. Only the tap and double-tap handlers pass
        // true.
        if (exoPlayer != null) {
            exoPlayer.setPlayWhenReady(false);
        }
    }

    public void onItemClick(View v) {
        switch (v.getId()) {
            case R.id.download:
                if (MyApplication.isVpnActive(AdHelper.activity)) {
                    Toast.makeText(this, "something went wrong!!", Toast.LENGTH_SHORT).show();
                    return;
                }
                String url = videoData.getVideoUrl();
                String filename = URLUtil.guessFileName(url, "", "video/*");
                // The file name is guessed from the video URL and placed inside VideoDownloader's
                // folder, the same path onCreate checks.
                String folderPath = VideoDownloader.getFolder(this) + "/" + filename;
                File localFile = new File(folderPath);
                if (localFile.exists()) {
                    Toast.makeText(activity, "Already Downloaded", Toast.LENGTH_SHORT).show();
                } else {
                    // Differs from the share call below only in the two int arguments 0,0 and the
                    // file check before it; the button switches to the check icon whatever Boolean
                    // onComplete receives.
                    new VideoDownloader(activity,videoData.getVideoUrl(), 0,0,position, new DownloadListener() {
                        @Override
                        public void onComplete(Boolean b) {
                            downloadButton.setImageDrawable(getResources().getDrawable(R.drawable.ic_check));
                        }
                    });
                }
                break;
            case R.id.useNow:
                try {
                    if (MyApplication.isVpnActive(AdHelper.activity)) {
                        Toast.makeText(this, "something went wrong!!", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // Resets the editor's static flag at the start of each useNow flow.
                    VideoEditorActivity.isSingleImage = false;
                    // Pauses the preview before a dialog or another screen opens.
                    exoPlayer.setPlayWhenReady(false);
                    if (ConnectionUtil.isConnected(activity)) {
                        File localCacheDirectory;
                        // getDataDir exists from API 24, so older releases use a folder under
                        // Android/data on external storage. Example: template "123.zip" gives the
                        // folder <dataDir>/123 and the download target <dataDir>/123/123.zip.
                        if (Build.VERSION.SDK_INT > 23) {
                            localCacheDirectory = new File(this.getDataDir().getAbsolutePath() + "/" +
                                    videoData.getTemplate().split("\\.")[0]);
                        } else {
                            localCacheDirectory = new File(Environment.getExternalStorageDirectory(),
                                    "Android/data/com.jaltenor.lyricalvideo/" + videoData.getTemplate().split("\\.")[0]);
                        }
                        String downloadUrl = videoData.getTemplateUrl();
                        // The template name must start with digits before its first dot; otherwise
                        // parseInt throws and the catch below ends the click with no message.
                        int id = Integer.parseInt(videoData.getTemplate().split("\\.")[0]);
                        // An already extracted template skips the download and opens the picker at
                        // once.
                        if (mediaStore.hasTemplate(id)) {
                            openMediaPicker();
                            return;
                        } else {
                            localCacheDirectory.mkdirs();
                            // The zip is saved inside the folder just created, and
                            // DownloadCallback.onSuccess extracts it next to itself.
                            startDownload(downloadUrl, localCacheDirectory.getAbsolutePath() + "/" + videoData.getTemplate());
                        }
                    } else {
                        ConnectionUtil.showMessage(activity, "Please Connect to Internet.");
                    }
                } catch (Exception ignored) {
                }
                break;
            case R.id.share:
                if (!MyApplication.isVpnActive(AdHelper.activity)) {
                    // Passes 1,1 where the download case passes 0,0, and starts without the
                    // local-file check that case makes.
                    new VideoDownloader(activity,videoData.getVideoUrl(), 1,1,position, new DownloadListener() {
                        @Override
                        public void onComplete(Boolean b) {
                            downloadButton.setImageDrawable(getResources().getDrawable(R.drawable.ic_check));
                        }
                    });
                }else {
                    Toast.makeText(this, "something went wrong!!", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.report:
                // Builds the report dialog over the content view; the submit listener gets the
                // radio group, both text fields, the layout and the dialog, and the close icon's
                // listener gets the dialog.
                AlertDialog.Builder reportDialog = new AlertDialog.Builder(activity);
                ViewGroup reportDialogView = findViewById(android.R.id.content);
                View reportDialogLayout = LayoutInflater.from(activity).inflate(R.layout.report_dialog, reportDialogView, false);
                reportDialog.setView(reportDialogLayout);
                AlertDialog rpDialog = reportDialog.create();
                rpDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                rpDialog.show();
                RadioGroup radioGroup = reportDialogLayout.findViewById(R.id.radioGroup);
                ImageView close = reportDialogLayout.findViewById(R.id.close);
                EditText tellUs = reportDialogLayout.findViewById(R.id.edt_tell_us);
                EditText enterEmail = reportDialogLayout.findViewById(R.id.edt_email);
                Button submit = reportDialogLayout.findViewById(R.id.submit);
                close.setOnClickListener(new DialogCloseClickListener(rpDialog));
                submit.setOnClickListener(new ReportSubmitListener(VideoCreateActivity.this, radioGroup, tellUs, enterEmail, reportDialogLayout, rpDialog));
                break;
            default:
                // Any other view routed here throws, so onItemClick must only be attached to the
                // download, useNow, share and report views.
                throw new IllegalStateException("Unexpected value: " + v.getId());
        }
    }

    public final void openMediaPicker() {
        // A template that takes exactly one image first asks whether to pick an image or a video;
        // any other count opens MediaPickerActivity directly in image mode.
        if (videoData.getImageCount() == 1) {
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            ViewGroup viewGroup = activity.findViewById(android.R.id.content);

            View mView = LayoutInflater.from(activity).inflate(R.layout.pick_media_dialog, viewGroup, false);
            builder.setView(mView);
            pickDialog = builder.create();
            // Transparent window background, so only the layout's own card shows.
            pickDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            pickDialog.show();
            ImageView close_dialog = mView.findViewById(R.id.close);
            LinearLayout imagePicker = mView.findViewById(R.id.image_pick);
            LinearLayout videoPicker = mView.findViewById(R.id.video_pick);
            close_dialog.setOnClickListener(new PopupCloseClickListener(VideoCreateActivity.this));
            imagePicker.setOnClickListener(new ImagePickerClickListener(VideoCreateActivity.this));
            videoPicker.setOnClickListener(new VideoPickerClickListener(VideoCreateActivity.this));
        } else {
            Intent intent = new Intent(activity, MediaPickerActivity.class);
            intent.putExtra("isImage", true);
            // filepath is the path that unzip stored for the template's numeric id.
            intent.putExtra("filepath", mediaStore.getFilePath(Integer.parseInt(videoData.getTemplate().split("\\.")[0])));
            intent.putExtra("id", videoData.getId());
            intent.putExtra("video", videoData.getVideoUrl());
            startActivity(intent);
        }
    }

    public void startDownload(String url, String localFileDestination) {
        try {
            // Shows the progress dialog only when it is hidden.
            if (!downloadDialog.isShowing()) {
                downloadDialog.show();
            }
            DownloadManager manager = downloader;
            DownloadRequest.Builder downloadRequest = new DownloadRequest.Builder().url(url);
            // Up to five retries two seconds apart, progress reported once a second, and only over
            // Wi-Fi.
            downloadRequest.retryTime(5);
            TimeUnit unit = TimeUnit.SECONDS;
            downloadRequest.retryInterval(2L, unit);
            downloadRequest.progressInterval(1L, unit);
            downloadRequest.priority(Priority.HIGH);
            downloadRequest.allowedNetworkTypes(DownloadRequest.NETWORK_WIFI);
            downloadRequest.destinationFilePath(localFileDestination);
            downloadRequest.downloadCallback(new DownloadCallback());
            int downloadId = manager.add(downloadRequest.build());
            // The local variable shadows the field, hence the explicit this.
            this.downloadId = downloadId;
        } catch (Exception e) {
            e.getMessage();
        }
    }

    public void deleteRecursive(File fileOrDirectory) {
        // Depth-first: children are removed before their folder, because File.delete only removes
        // an empty directory.
        if (fileOrDirectory.isDirectory()) {
            for (File child : fileOrDirectory.listFiles())
                deleteRecursive(child);
        }
        fileOrDirectory.delete();
    }

    /**
     * Files land one level deeper than _targetLocation, in a folder named after it. Example: zip
     * <dataDir>/123/123.zip with target <dataDir>/123 writes entry "song/a.png" to
     * <dataDir>/123/123/song/a.png.
     */
    public void unzip(File _zipFile, File _targetLocation) throws IOException {
        ZipInputStream zipFile = new ZipInputStream(new BufferedInputStream(new FileInputStream(_zipFile)));
        String filename = null;
        try {
            ZipEntry ze = null;
            int size;
            byte[] buffer = new byte[8 * 1024];
            // The trailing separator keeps the prefix test exact, so a sibling such as
            // <dataDir>/123/1234 does not pass as inside <dataDir>/123/123.
            String targetPath = new File(_targetLocation, _targetLocation.getName()).getCanonicalPath() + File.separator;

            while ((ze = zipFile.getNextEntry()) != null) {
                // First path segment of the entry; after the loop it holds the one from the last
                // entry, which becomes the stored template path.
                filename = ze.getName().split("/")[0];
                File unzipFile = new File(_targetLocation, _targetLocation.getName() + "/" + ze.getName());
                final String canonicalPath = unzipFile.getCanonicalPath();
                // Reject entries that would be written outside the target folder
                if (!canonicalPath.startsWith(targetPath)) {
                    throw new SecurityException("Entry is outside of the target dir: " + ze.getName());
                }
                // Directory entries create their own folder and file entries create their parent,
                // so a file may come before its folder's entry.
                final File parentDirectory = (ze.isDirectory()) ? unzipFile : unzipFile.getParentFile();
                if (!parentDirectory.isDirectory()) {
                    if (!parentDirectory.mkdirs()) {
                        throw new FileNotFoundException("Failed to ensure directory: " + parentDirectory.getAbsolutePath());
                    }
                }
                if (ze.isDirectory())
                    continue;
                FileOutputStream outStream = new FileOutputStream(unzipFile);
                try {
                    // Copies the entry in 8 KB chunks until read returns -1 at the entry's end.
                    while ((size = zipFile.read(buffer)) != -1)
                        outStream.write(buffer, 0, size);
                } finally {
                    outStream.close();
                }
            }
            // Reached only after every entry is extracted: resets the progress to 0%, closes the
            // dialog, deletes the zip, stores the folder path under the template id and opens the
            // picker.
            progressBar.setProgress(0);
            progressText.setText(defaultValue + "%");
            downloadDialog.dismiss();
            _zipFile.delete();
            mediaStore.insertFilePath(Integer.parseInt(videoData.getTemplate().split("\\.")[0]), new File(_targetLocation, _targetLocation.getName() + "/" + filename).getAbsolutePath());
            openMediaPicker();
        } catch (Exception ex) {
            ex.toString();
        } finally {
            // Closes the zip stream whether extraction finished or not.
            zipFile.close();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Repeats the useNow download-or-open flow when the launched activity returns RESULT_OK
        // for request code 9162.
        if (requestCode == 9162
                && resultCode == RESULT_OK) {
            if (ConnectionUtil.isConnected(activity)) {
                File localCacheDirectory;
                if (Build.VERSION.SDK_INT > 23) {
                    localCacheDirectory = new File(this.getDataDir().getAbsolutePath() + "/" +
                            videoData.getTemplate().split("\\.")[0]);
                } else {
                    localCacheDirectory = new File(Environment.getExternalStorageDirectory(),
                            "Android/data/com.jaltenor.lyricalvideo/" + videoData.getTemplate().split("\\.")[0]);
                }
                String downloadUrl = videoData.getTemplateUrl();
                int id = Integer.parseInt(videoData.getTemplate().split("\\.")[0]);
                if (mediaStore.hasTemplate(id)) {
                    openMediaPicker();
                    return;
                } else {
                    localCacheDirectory.mkdirs();
                    startDownload(downloadUrl, localCacheDirectory.getAbsolutePath() + "/" + videoData.getTemplate());
                }
            } else {
                ConnectionUtil.showMessage(activity, "Please Connect to Internet.");
            }
        }
    }


    /**
     * Touch handler of the preview player; its gesture Callback reaches this activity through
     * listener.createActivity.
     */
    public abstract class Listener implements View.OnTouchListener {
        /**
         * The enclosing activity, kept so gesture code can reach it through the listener.
         */
        public final VideoCreateActivity createActivity = VideoCreateActivity.this;

        public class Callback extends GestureDetector.SimpleOnGestureListener {
            /**
             * The Listener that this gesture callback belongs to.
             */
            public final Listener listener = Listener.this;
        }
    }

    /**
     * Handles the downloader's events. onSuccess unpacks the saved file, onProgress updates the
     * dialog's progress and onFailure shows the error message as a toast.
     */
    public class DownloadCallback extends com.coolerfall.download.DownloadCallback {
        @Override
        @SuppressLint("WrongConstant")
        public void onSuccess(int downloadId, String fileDestination) {
            try {
                // Extracts into the folder that holds the downloaded file, the per-template folder
                // startDownload wrote to.
                unzip(new File(fileDestination), new File(fileDestination).getParentFile());
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onProgress(int progress, long downloadedBytes, long totalBytes) {
            // Integer percent. Example: 3500000 of 7000000 bytes gives 350000000 / 7000000 = 50,
            // shown as 50%. At exactly 100 nothing is updated, so the bar keeps its last value
            // until unzip resets it.
            long downloadPercent = ((downloadedBytes * 100) / totalBytes);
            if (downloadPercent != 100) {
                progressBar.setProgress((int) downloadPercent);
                progressText.setText(String.valueOf(downloadPercent) + "%");
            }
        }

        @Override
        public void onFailure(int downloadId, int errorCode, String errorMessage) {
            // Shows the downloader's message; a null message prints as the text "null" because of
            // the string concatenation.
            Toast.makeText(activity, "" + errorMessage, Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onStart(int downloadId, long bytes) {
        }

        @Override
        public void onRetry(int downloadId) {
        }
    }
}
