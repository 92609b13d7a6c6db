/*
 * Hosts the screen for picking a new music track. onCreate reads the file path and the preview
 * flag from the Intent. It then registers a load request with the shared AudioLoadHelper under
 * this class's simple name, so the audio list arrives later through SongLoadCallback. It also
 * builds a non-cancelable progress dialog ahead of time, and formatDuration turns player positions
 * into clock text. Playback goes through mediaPlayer, which onDestroy stops when it has been set.
 */
package com.jaltenor.lyricalvideo.music;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import app.audio.AudioLoadHelper;
import app.loader.AudioLoadCallback;
import app.model2.FileInfo;
import app.music.edit.BackClickListener;
import app.ui.music.MusicAdapter;

import androidx.appcompat.app.AlertDialog;

import com.google.android.material.tabs.TabLayout;
import com.jaltenor.lyricalvideo.R;

import com.google.android.material.bottomsheet.BottomSheetDialog;

import it.mirko.rangeseekbar.RangeSeekBar;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.Queue;
import java.util.concurrent.TimeUnit;

public class ChangeMusicActivity extends AppCompatActivity  implements MusicAdapter.SongSelectListener {

    public MusicAdapter listAdapter;
    public FileInfo trimmedMusic;
    public RecyclerView musicRecycler;


    public TextView durationText, headerText, currentTimeText, subtitleText;

    public int startTime, endTime;
    public StringBuilder timeBuilder;

    public MediaPlayer mediaPlayer;
    public String filePath;
    public RangeSeekBar rangeSeekBar;
    public AlertDialog progressDialog;
    public File musicFile;
    public BottomSheetDialog musicLoader;

    public Handler handler = new Handler();
    public boolean fromPreview = false;
    /**
     * Re-posts itself on handler every second and does nothing else, so once posted it keeps
     * running until it is removed from the handler.
     */
    public Runnable secondTicker = new Runnable() {
        @Override
        public void run() {
            handler.postDelayed(secondTicker, 1000);

        }
    };

    /**
     * Every 250 ms writes the player's current position as clock text and reschedules itself
     * through the seek bar's message queue; it reads mediaPlayer and currentTimeText, so both must
     * be set before it is first posted.
     */
    public Runnable positionUpdater = new Runnable() {
        @Override
        public void run() {
            currentTimeText.setText(formatDuration(mediaPlayer.getCurrentPosition()));
            rangeSeekBar.postDelayed(positionUpdater, 250);
        }
    };
    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
         setContentView(R.layout.activity_chnage_music);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        musicRecycler = findViewById(R.id.music_rv);
        Intent intent = getIntent();
        filePath = intent.getStringExtra("filepath");
        setSupportActionBar(toolbar);
         toolbar.setNavigationIcon(R.drawable.ic_back_black);
        toolbar.setNavigationOnClickListener(new BackClickListener(this));

        new ArrayList<>();
         fromPreview = getIntent().getBooleanExtra("extra_from_preview", false);

        final TabLayout tabLayout = (TabLayout) findViewById(R.id.tabs);
        AudioLoadHelper loadHelper = AudioLoadHelper.INSTANCE;
        AudioLoadCallback callback = new SongLoadCallback(this);
        // The helper's map of queues is shared across screens, so the lookup, the creation of a
        // missing queue and the offer all happen under its lock; the key is the simple class name,
        // "ChangeMusicActivity".
        synchronized (loadHelper) {
            String simpleName = getClass().getSimpleName();
            Queue<AudioLoadHelper.LoadRequest> queue = loadHelper.pendingRequests.get(simpleName);
            // The request holds the activity only through a WeakReference, so a queued load does
            // not by itself keep the screen alive.
            AudioLoadHelper.LoadRequest request = new AudioLoadHelper.LoadRequest(new WeakReference<>(this), callback);
            if (queue == null) {
                queue = new LinkedList<>();
                loadHelper.pendingRequests.put(simpleName, queue);
            }
            queue.offer(request);
            // Only the first queued request for this screen starts the load
            if (queue.size() == 1) {
                // Message.obtain reuses a pooled message; the class name goes in obj so the
                // helper's handler can find this screen's queue.
                Message message = Message.obtain();
                message.what = 102;
                message.obj = simpleName;
                loadHelper.handler.sendMessage(message);
            }
        }

        // Built now but not shown here; it cannot be dismissed by back or by an outside touch, so
        // whoever shows it must also dismiss it.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        ViewGroup view = findViewById(android.R.id.content);
        View dialogView = LayoutInflater.from(this).inflate(R.layout.custom_progress_loading, view, false);
        builder.setView(dialogView);
        progressDialog = builder.create();
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);
        // A transparent window background leaves only the inflated custom_progress_loading layout
        // visible.
        progressDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);

    }


    /**
     * Formats milliseconds as mm:ss, or hh:mm:ss once a full hour is reached. For 125000 ms: 0 h,
     * 2 min, 125 − 120 = 5 s, giving "02:05". For 3725000 ms: 1 h, 62 − 60 = 2 min, 3725 − 3720 =
     * 5 s, giving "01:02:05". Subtracting MINUTES.toSeconds(hours) works because it multiplies by
     * 60, the same as converting hours to minutes. Any exception falls back to "00:00".
     */
    public String formatDuration(long millis) {
        try {
            long hours = TimeUnit.MILLISECONDS.toHours(millis);
            long minutes = TimeUnit.MILLISECONDS.toMinutes(millis) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toHours(millis));
            long seconds = TimeUnit.MILLISECONDS.toSeconds(millis) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millis));
            if (hours == 0) {
                return String.format("%02d:%02d", minutes, seconds);
            } else {
                return String.format("%02d:%02d:%02d", hours, minutes, seconds);
            }
        } catch (Exception e) {
            return "00:00";
        }
    }


    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // mediaPlayer is not assigned in onCreate, so it may still be null here.
        if (this.mediaPlayer != null) {
            this.mediaPlayer.stop();
        }
    }

    /**
     * The audio load request of this screen; AudioCursorCallback fills musicActivity's list from it.
     */
    public static class SongLoadCallback implements AudioLoadCallback {
        /**
         * Kept as a plain field, unlike the WeakReference that the load request wraps around the
         * same activity.
         */
        public final ChangeMusicActivity musicActivity;

        public SongLoadCallback(ChangeMusicActivity musicActivity) {
            this.musicActivity = musicActivity;
        }
    }
}
