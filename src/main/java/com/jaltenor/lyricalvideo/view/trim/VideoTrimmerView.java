/*
 * Drives a trimming screen made of a preview video, a horizontal strip of thumbnails and a
 * two-thumb range bar that together select a clip of up to 30 s. Once the player is prepared, the
 * video is sized to its surface, the range bar and strip spacing are built, and frame extraction
 * is queued on a background executor. Playing animates a position marker across the strip while
 * progressRunnable polls the player until endMs. Scrolling the strip or dragging the bar moves
 * startMs and endMs, with scrollOffsetMs added to the bar's values. trimVideo turns the final
 * range into an ffmpeg stream-copy command run by the crop activity.
 */
package com.jaltenor.lyricalvideo.view.trim;

import android.animation.ValueAnimator;
import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jaltenor.lyricalvideo.R;
import com.jaltenor.lyricalvideo.mediaPicker.VideoCropActivity;

import app.ui.contract.Marker;
import app.ui.thumbs.SpacingDecoration;
import app.ui.thumbs.ThumbnailAdapter;
import app.view.trim.FrameExtractor;
import app.view.trim.MarginUpdateListener;
import app.view.trim.RangeSeekBar2;
import app.view.trim.ThumbnailCallback;
import app.view.trim.TrimmerClickListener;
import app.view.trim.VideoCompletionListener;
import app.view.trim.VideoPreparedListener;

import support.common.util.DimenUtil;
import support.common.util.task.TaskExecutor;

import app.context.holder.ContextProvider;
import app.media.file.util.MediaUtils;

import java.io.File;
import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.Locale;

public class VideoTrimmerView extends FrameLayout {
    public static final String TAG = VideoTrimmerView.class.getSimpleName();
    public Context context;
    public RelativeLayout surfaceLayout;
    public ZVideoView videoView;

    public ImageView playIcon;
    public ImageView positionIcon;
    public ValueAnimator positionAnimator;
    public LinearLayout seekBarLayout;
    public TextView shootTip;
    public RecyclerView frameRecyclerView;
    public ThumbnailAdapter frameAdapter;
    public RangeSeekBar2 rangeSeekBar;

    public static final int sideMargin = DimenUtil.dpToPx(35);
    public float zoomScale;
    /**
     * Milliseconds gained per thumbnail scrolled beyond the first 30; zero when the whole video
     * fits in one window.
     */
    public float durationScale;
    /**
     * These are computed once at class load, so ContextProvider must already hold a context by
     * then. With a 1080 px screen and a 105 px margin (35 dp at density 3), the timeline is 870 px
     * and each of 30 thumbnails is 29 px wide.
     */
    public static final int screenWidth = ContextProvider.getContext().getResources().getDisplayMetrics().widthPixels;
    public static final int timelineWidth = screenWidth - sideMargin * 2;
    public static final int thumbWidth = (screenWidth - sideMargin * 2) / 30;
    public static final int thumbHeight = DimenUtil.dpToPx(50);
    public int scrollX;
    public int frameCount;

    public Uri sourceUri;
    public int videoDuration = 0;
    public boolean restoreState = false;

    public long startMs;
    public long endMs;
    /**
     * currentPosition is the absolute playback time that is sought on each prepare and used as the
     * marker's start. scrollOffsetMs is the time hidden left of the strip's start and is added to
     * the range bar's relative values.
     */
    public long currentPosition = 0, scrollOffsetMs = 0;
    public Handler handler;
    public Marker trimListener;
    /**
     * Longest selectable window; a video longer than this gets more thumbnails and a scrollable
     * strip.
     */
    public long maxClipDuration = 30000L;


    public VideoTrimmerView(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        this.startMs = 0;
        this.endMs = 0;
        handler = new Handler();
        this.context = context;
        // Inflating into this view must come before the findViewById calls below, which look up
        // children of the inflated layout.
        LayoutInflater.from(context).inflate(R.layout.video_trimmer_view, this, true);
        surfaceLayout = findViewById(R.id.layout_surface_view);
        videoView = findViewById(R.id.video_loader);
        playIcon = findViewById(R.id.icon_video_play);
        seekBarLayout = findViewById(R.id.seekBarLayout);
        positionIcon = findViewById(R.id.positionIcon);
        shootTip = findViewById(R.id.video_shoot_tip);
        frameRecyclerView = findViewById(R.id.video_frames_recyclerView);
        frameRecyclerView.setLayoutManager(new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false));
        frameAdapter = new ThumbnailAdapter(this.context);
        frameRecyclerView.setAdapter(frameAdapter);
        frameRecyclerView.addOnScrollListener(scrollListener);

        videoView.setOnPreparedListener(new VideoPreparedListener(this));
        videoView.setOnCompletionListener(new VideoCompletionListener(this));
        surfaceLayout.setOnClickListener(new TrimmerClickListener(this));
    }

    public static void onVideoPrepared(VideoTrimmerView trimmer, MediaPlayer mp) {
        ViewGroup.LayoutParams lp = trimmer.videoView.getLayoutParams();
        int videoWidth = mp.getVideoWidth();
        int videoHeight = mp.getVideoHeight();
        float heightToWidth = (float) videoHeight / (float) videoWidth;
        // Uses the surface's current size, so it relies on the surface having been laid out before
        // the player is prepared.
        int screenWidth = trimmer.surfaceLayout.getWidth();
        int screenHeight = trimmer.surfaceLayout.getHeight();
        lp.width = screenWidth;
        // A portrait video fills the surface height. A landscape video keeps the width and scales
        // the height, so 1920×1080 on a 1080 px surface gets (int)(1080 × 0.5625) = 607 px.
        if (videoHeight > videoWidth) {
            lp.height = screenHeight;
        } else {
            lp.height = (int) (screenWidth * heightToWidth);
        }
        trimmer.videoView.setLayoutParams(lp);
        trimmer.videoDuration = trimmer.videoView.getDuration();
        if (trimmer.getRestoreState()) {
            trimmer.setRestoreState(false);
        }
        // Seeks to where playback last was, so a second prepare resumes there; on the first
        // prepare the value is 0.
        trimmer.seekToTime((int) trimmer.currentPosition);
        // The range bar acts as a setup flag. The range, thumbnail count, decoration and scales
        // are built only on the first prepare, so a later prepare adds no second bar or
        // decoration.
        if (trimmer.rangeSeekBar == null) {
            trimmer.startMs = 0;
            if (trimmer.videoDuration <= trimmer.maxClipDuration) {
                trimmer.frameCount = 30;
                trimmer.endMs = trimmer.videoDuration;
            } else {
                // Gives one thumbnail per second of a 30 s window. A 90 s video gives (90000 /
                // 30000) × 30 = 90 thumbnails, with the selection first set to the opening 30 s; a
                // 10 s video keeps 30 thumbnails spanning its whole length.
                trimmer.frameCount = (int) (1.0f * trimmer.videoDuration / (1.0f * trimmer.maxClipDuration) * 30);
                trimmer.endMs = trimmer.maxClipDuration;
            }
            trimmer.frameRecyclerView.addItemDecoration(new SpacingDecoration(sideMargin, trimmer.frameCount));
            trimmer.rangeSeekBar =
                    new RangeSeekBar2(trimmer.context, trimmer.startMs, trimmer.endMs);
            trimmer.rangeSeekBar.setSelectedMinValue(trimmer.startMs);
            trimmer.rangeSeekBar.setSelectedMaxValue(trimmer.endMs);
            trimmer.rangeSeekBar.setStartEndTime(trimmer.startMs, trimmer.endMs);
            trimmer.rangeSeekBar.setMinShootTime(30000L);
            trimmer.rangeSeekBar.setNotifyWhileDragging(true);
            trimmer.rangeSeekBar.setOnRangeSeekBarChangeListener(trimmer.rangeSeekListener);
            trimmer.seekBarLayout.addView(trimmer.rangeSeekBar);
            if (trimmer.frameCount - 30 > 0) {
                // Spreads the time past the first window over the extra thumbnails: for 90 s,
                // (90000 − 30000) / (90 − 30) = 1000 ms per thumbnail of scroll.
                trimmer.durationScale = (trimmer.videoDuration - trimmer.maxClipDuration) * 1.0f / (trimmer.frameCount - 30);
            } else {
                trimmer.durationScale = 0f;
            }
            // Pixels of the thumbnail strip per millisecond of the first selection. A 10 s video
            // on a 870 px strip gives 0.087.
            trimmer.zoomScale = (timelineWidth * 1.0f) / (trimmer.endMs - trimmer.startMs);
        }
        // Fields are copied into locals before the extractor is queued. Results come back through
        // a ThumbnailCallback bound to this trimmer.
        Context ctx = trimmer.context;
        Uri srcUri = trimmer.sourceUri;
        int frameCount = trimmer.frameCount;
        long dur = trimmer.videoDuration;

        TaskExecutor.execute(new FrameExtractor("", 0, "", ctx, srcUri, dur, 0, frameCount, new ThumbnailCallback(trimmer)));
    }

    public static void onPlaybackComplete(VideoTrimmerView trimmer) {
        // Rewinds to the range start, not the video start, and shows the play icon again.
        trimmer.seekToTime(trimmer.startMs);
        trimmer.setPlayPauseViewIcon(false);
    }

    public static void togglePlayPause(VideoTrimmerView trimmer) {
        // The position is captured before toggling, so a pause records where to resume and a play
        // knows where to start the marker.
        trimmer.currentPosition = trimmer.videoView.getCurrentPosition();
        if (trimmer.videoView.isPlaying()) {
            trimmer.videoView.pause();
            trimmer.cancelAnimations();
        } else {
            trimmer.videoView.start();
            // Cancelling first stops any marker animation or polling chain left from an earlier
            // play, so only one runs.
            trimmer.cancelAnimations();
            if (trimmer.positionIcon.getVisibility() == View.GONE) {
                trimmer.positionIcon.setVisibility(View.VISIBLE);
            }
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) trimmer.positionIcon.getLayoutParams();
            // Marker pixels are sideMargin plus strip-relative time times zoomScale, and the
            // duration reduces to endMs − currentPosition. With zoomScale 0.087, margin 105,
            // currentPosition 2000, offset 0 and endMs 10000, the marker runs from 279 to 975 px
            // over 8000 ms, reaching the range end as playback does.
            float from = sideMargin + (float) (trimmer.currentPosition - trimmer.scrollOffsetMs) * trimmer.zoomScale;
            float to = sideMargin + (trimmer.endMs - trimmer.scrollOffsetMs) * trimmer.zoomScale;
            trimmer.positionAnimator = ValueAnimator.ofInt((int) from, (int) to).setDuration((trimmer.endMs - trimmer.scrollOffsetMs) - (trimmer.currentPosition - trimmer.scrollOffsetMs));
            trimmer.positionAnimator.setInterpolator(new LinearInterpolator());
            trimmer.positionAnimator.addUpdateListener(new MarginUpdateListener(
                    trimmer,
                    params));
            trimmer.positionAnimator.start();
            trimmer.handler.post(trimmer.progressRunnable);
        }
        trimmer.setPlayPauseViewIcon(trimmer.videoView.isPlaying());
    }

    public Runnable progressRunnable = new Runnable() {
        @Override
        public void run() {
            updateProgress(VideoTrimmerView.this);
        }
    };

    /**
     * Reposts itself with no delay while the player is before endMs, so the check runs on each
     * pass of the main thread's queue. Once endMs is reached it stops reposting and resets
     * currentPosition to startMs; if the video is still playing, it also rewinds, pauses and hides
     * the marker.
     */
    public static void updateProgress(VideoTrimmerView trimmer) {
        if (trimmer.videoView.getCurrentPosition() >= trimmer.endMs) {
            trimmer.currentPosition = trimmer.startMs;
            trimmer.cancelAnimations();
            if (trimmer.videoView.isPlaying()) {
                trimmer.seekToTime(trimmer.startMs);
                trimmer.videoView.pause();
                trimmer.setPlayPauseViewIcon(false);
                trimmer.positionIcon.setVisibility(View.GONE);
            }
        } else {
            trimmer.handler.post(trimmer.progressRunnable);
        }
    }

    private boolean getRestoreState() {
        return restoreState;
    }

    public void setRestoreState(boolean restoreState) {
        this.restoreState = restoreState;
    }

    public static void updatePlayIcon(VideoTrimmerView trimmer, boolean isPlaying) {
        trimmer.setPlayPauseViewIcon(isPlaying);
    }

    private void setPlayPauseViewIcon(boolean isPlaying) {
        playIcon.setVisibility(isPlaying ? View.GONE : View.VISIBLE);
    }

    public final RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        }

        // Shifts the selected range by the time scrolled past the left margin.
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            LinearLayoutManager layoutManager = (LinearLayoutManager) frameRecyclerView.getLayoutManager();
            int firstPosition = layoutManager.findFirstVisibleItemPosition();
            View firstVisibleChildView = layoutManager.findViewByPosition(firstPosition);
            int itemWidth = firstVisibleChildView.getWidth();
            // Converts the first visible item into total pixels scrolled, assuming all items have
            // the same width. For example, item 3 with left −10 and width 29 gives 3 × 29 + 10 =
            // 97.
            int itemX = firstPosition * itemWidth - firstVisibleChildView.getLeft();
            int scrollInterval = Math.abs(scrollX - itemX);
            if (scrollInterval < 0) {
                return;
            }
            // At rest the first item sits sideMargin from the left edge, so itemX equals
            // −sideMargin and no time is hidden.
            if (itemX == -sideMargin) {
                scrollOffsetMs = 0;
            } else {
                // picScrollX is the pixels scrolled past that start. Dividing by thumbWidth gives
                // thumbnails and multiplying by durationScale gives ms, so 58 px at 29 px and 1000
                // ms per thumbnail adds 2000 ms. A short video has durationScale 0 and never gains
                // an offset.
                int picScrollX = itemX + sideMargin;
                scrollOffsetMs = (long) (durationScale * picScrollX / thumbWidth);
                startMs = rangeSeekBar.getSelectedMinValue() + scrollOffsetMs;
                endMs = rangeSeekBar.getSelectedMaxValue() + scrollOffsetMs;
                currentPosition = startMs;
                // Playback is stopped and the marker hidden because their positions were computed
                // for the previous offset.
                if (videoView.isPlaying()) {
                    videoView.pause();
                    cancelAnimations();
                    updatePlayIcon(VideoTrimmerView.this, false);
                }
                positionIcon.setVisibility(GONE);
                seekToTime((int) startMs);
                rangeSeekBar.setStartEndTime(startMs, endMs);
                rangeSeekBar.invalidate();
            }
            scrollX = itemX;
        }
    };

    public final RangeSeekBar2.OnRangeSeekBarChangeListener rangeSeekListener = new RangeSeekBar2.OnRangeSeekBarChangeListener() {
        // Action 1 seeks to the range start; action 2 seeks to the thumb being moved (thumb 1 is the start).
        @Override
        public void onRangeChanged(RangeSeekBar2 bar, long minValue, long maxValue, int action, boolean isMin, int pressedThumb) {
            // The bar reports times relative to the visible strip, so scrollOffsetMs is added to
            // get absolute video times.
            startMs = minValue + scrollOffsetMs;
            endMs = maxValue + scrollOffsetMs;
            currentPosition = startMs;
            switch (action) {
                case 1:
                    seekToTime((int) startMs);
                    break;
                case 2:
                    seekToTime((int) (pressedThumb == 1 ? startMs : endMs));
                    break;
            }
            rangeSeekBar.setStartEndTime(startMs, endMs);
        }
    };

    // Builds the trim command for the selected range and hands it to the crop activity.
    public void trimVideo() {
        // trimListener must be a VideoCropActivity.TrimVideoListener, or this cast throws
        // ClassCastException.
        VideoCropActivity activity = ((VideoCropActivity.TrimVideoListener) trimListener).activity;
        int startTime = (int) startMs;
        int endTime = (int) endMs;
        Log.println(Log.ASSERT, "duartion", startTime + "==" + endTime);
        String defaultName = "Edited_" + new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss", Locale.getDefault())
                .format(new Date(System.currentTimeMillis())).replace(" ", "");
        // A non-empty name set on the activity wins; otherwise a timestamp name is used. Either
        // way the source's extension is appended.
        String fileName = activity.fileName != null && !activity.fileName.isEmpty() ? activity.fileName : defaultName;
        File file = new File(activity.cropDirPath + File.separator + fileName + "."
                + MediaUtils.getFileExtension(activity, VideoCropActivity.videoUri));
        int index = 0;
        // Appends a growing index until the path is free: if clip.mp4 exists, clip1.mp4 is tried,
        // then clip2.mp4.
        while (file.exists()) {
            index++;
            file = new File(activity.cropDirPath + File.separator + fileName + index + "."
                    + MediaUtils.getFileExtension(activity, VideoCropActivity.videoUri));
        }
        activity.outputPath = String.valueOf(file);
        // Times are truncated to whole seconds, so startMs 12500 and endMs 40900 give -ss 12 and
        // -t 40 − 12 = 28, and the clip can start up to a second early. With -c copy, the streams
        // are copied without re-encoding.
        int startSeconds = startTime / 1000;
        String[] command = {
                "-ss", RangeSeekBar2.formatTime(startSeconds),
                "-i", String.valueOf(VideoCropActivity.videoUri),
                "-t", RangeSeekBar2.formatTime(endTime / 1000 - startSeconds),
                "-async", "1",
                "-strict", "-2",
                "-c", "copy",
                activity.outputPath
        };
        activity.runFfmpeg(command);
    }

    public final void seekToTime(long startMs) {
        videoView.seekTo((int) startMs);
    }

    public void setOnTrimVideoListener(Marker listener) {
        this.trimListener = listener;
    }

    /**
     * Clears any view animation on the marker. The polling runnable is removed only while the
     * animator is still running, so a finished animator leaves any queued poll in place.
     */
    public final void cancelAnimations() {
        positionIcon.clearAnimation();
        if (positionAnimator != null && positionAnimator.isRunning()) {
            handler.removeCallbacks(progressRunnable);
            positionAnimator.cancel();
        }
    }
}
