/*
 * Lists the device's MP3 tracks from the media store in a background task, then loads the first
 * one into a waveform editor where two draggable markers pick a time range for playback.
 * LoadMusicTask fills fileList and songPath, and its completion builds the list adapter and calls
 * loadFromFile, which starts the seek-test and decoder threads. All marker and scroll positions
 * are waveform pixels at the current zoom, converted to milliseconds or seconds through
 * WaveformView. updateDisplay is the central redraw step: marker moves, text edits, scrolls and
 * each waveform draw call it, and the waveform's draw callback calls it again while playback, a
 * fling or easing is under way. A self-rescheduling 100 ms runnable copies startPos and endPos
 * into the two time fields.
 */
package com.jaltenor.lyricalvideo.jalvoMex.activity;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.database.Cursor;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.SparseBooleanArray;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jaltenor.lyricalvideo.R;
import com.jaltenor.lyricalvideo.jalvoMex.view.MarkerView;
import com.jaltenor.lyricalvideo.jalvoMex.view.WaveformView;

import app.audio.codec.SoundFile;
import app.model2.FileInfo;
import app.jalvomex.handlers.DialogCancelListener;
import app.jalvomex.handlers.ExitDialogClickListener;
import app.jalvomex.handlers.MusicBackClickListener;
import app.jalvomex.handlers.MusicSaveClickListener;
import app.jalvomex.handlers.SeekTestThread;
import app.jalvomex.handlers.SoundFileLoaderThread;
import app.jalvomex.handlers.SoundProgressListener;
import app.jalvomex.handlers.TrackSelectClickListener;
import app.jalvomex.core.editor.metadata.SongMetadata;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.PrintWriter;
import java.util.ArrayList;

/**
 * Set as the listener of both markers and the waveform in onCreate, so markerMoved and
 * onWaveformDraw are called back from those views.
 */
public class MusicListActivity extends AppCompatActivity implements MarkerView.MarkerListener, WaveformView.WaveformListener {
    /**
     * Created by loadFromFile as a cancelable progress dialog, with cancellation passed to
     * DialogCancelListener.
     */
    public ProgressDialog loadingDialog;
    public Toolbar toolbar;
    public RecyclerView songList;
    public MusicAdapter songAdapter;
    /**
     * Filled on the background thread by LoadMusicTask and read by onPostExecute and the adapter.
     */
    public ArrayList<FileInfo> fileList;
    /**
     * Built from songPath in loadFromFile; startPlayback opens this path for either the byte-range
     * or the whole-file data source.
     */
    public File audioFile;
    /**
     * "record" is the sentinel for no selected song; onPostExecute only builds the list and loads
     * audio when songPath differs from it.
     */
    public String songPath = "record";
    public String songTitle, songArtist;
    /**
     * Includes the leading dot, for example ".mp3" for a path ending in song.mp3.
     */
    public String fileExtension;
    public static final int placeholder = 0;
    public boolean initialized = false;
    public TextView startText;
    public TextView endText;
    public ImageButton playButton;
    public ImageButton rewindButton;
    public ImageButton ffwdButton;
    public boolean loaded;
    public WaveformView waveform;
    public long loadStartTime;
    public SoundFile soundFile;
    /**
     * Last startPos written into startText; -1 forces the first refresh because no pixel position
     * equals it.
     */
    public int lastStartDisplay;
    public int lastEndDisplay;
    public boolean followingMarker;
    public MarkerView startMarker;
    /**
     * Both selection bounds are waveform pixels; markerMoved keeps them between 0 and maxPixel
     * with startPos never after endPos.
     */
    public int startPos;
    public int endPos;
    public boolean startMarkerVisible;
    /**
     * Converted from density-independent units in onCreate and used as the start marker's left
     * shift in updateDisplay.
     */
    public int startMarkerWidth;
    public MarkerView endMarker;
    public boolean endMarkerVisible;
    public int endMarkerWidth;
    /**
     * Length of the waveform in pixels at the current zoom, used as the upper bound for marker and
     * scroll clamping.
     */
    public int maxPixel;
    public int markerTop;
    public Handler handler;
    /**
     * Fling speed consumed by updateDisplay: each step moves by velocity/30 and shrinks the speed
     * by 80 toward zero.
     */
    public int scrollVelocity;
    /**
     * While true, updateDisplay and setScrollOffset leave both scrollOffset and targetOffset
     * unchanged.
     */
    public boolean scrollLocked;
    public long pendingTime;
    public int pendingEnd;
    public int pendingSeek;
    /**
     * Left edge of the visible waveform in pixels; targetOffset is where easing in updateDisplay
     * moves it.
     */
    public int scrollOffset;
    public int pendingStart;
    public int targetOffset;
    public float pendingZoom;
    public float density;
    /**
     * Half of this width is subtracted from a position to centre that position in the view.
     */
    public int markerWidth;
    public MediaPlayer mediaPlayer;
    public boolean isPlaying;
    /**
     * Millisecond position where the player's data source begins: playStartPos for byte-range
     * playback, 0 for the whole file. It is added to the player's position to get file time.
     */
    public int playSubsetOffset;
    /**
     * Reset to false by loadFromFile; startPlayback only plays a byte range while it is true.
     */
    public boolean canSubsetPlay;
    /**
     * Playback bounds in file milliseconds, set by startPlayback and used by the seek buttons and
     * the auto-pause in updateDisplay.
     */
    public int playStartPos;
    public int playEndPos;

    public FileInfo selectedSong;

    /**
     * Finds the MP3 tracks, picks the first as the current song and, on the UI thread, shows the
     * list and starts loading that song.
     */
    @SuppressLint("StaticFieldLeak")
    public class LoadMusicTask extends AsyncTask<Void, Void, Void> {
        public ProgressDialog pd;
        @Override
        public void onPreExecute() {
            super.onPreExecute();
            pd = new ProgressDialog(MusicListActivity.this);
            pd.setTitle("Please wait");
            pd.setMessage("Loading music...");
            pd.show();
        }
        @SuppressLint("Recycle")
        @Override
        public Void doInBackground(Void... params) {
            ArrayList<FileInfo> songsList = new ArrayList<>();

            String mainDir = Environment.getExternalStorageDirectory() + "/PhotoJalvoMex/";

            // for device
            String[] projection = new String[]{
                    MediaStore.Audio.Media._ID,
                    MediaStore.Audio.Media.TITLE,
                    MediaStore.Audio.Media.DATA,
                    MediaStore.Audio.Media.DISPLAY_NAME,
                    MediaStore.Audio.Media.DURATION};

            // Keeps only rows the media store flags as music, and the results come back sorted by
            // title ascending.
            String selection = MediaStore.Audio.Media.IS_MUSIC + " != 0";

            String sortOrder = MediaStore.Audio.Media.TITLE + " ASC";
            Cursor cursor = getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, projection, selection, null, sortOrder);

            // Column indices are looked up once, before the loop over rows.
            int id_coulmns = cursor.getColumnIndex(MediaStore.Audio.Media._ID);
            int title_column = cursor.getColumnIndex(MediaStore.Audio.Media.TITLE);
            int name_column = cursor.getColumnIndex(MediaStore.Audio.Media.DISPLAY_NAME);
            int data_column = cursor.getColumnIndex(MediaStore.Audio.Media.DATA);
            int duration_column = cursor.getColumnIndex(MediaStore.Audio.Media.DURATION);

            while (cursor.moveToNext()){
                String path = cursor.getString(data_column);
                // The suffix check is case-sensitive, so a path ending in ".MP3" is skipped, as is
                // an empty or null path.
                boolean isMp3 = !TextUtils.isEmpty(path) && path.endsWith(".mp3");
                if (isMp3){
                    FileInfo fileInfo = new FileInfo();
                    long id = cursor.getLong(id_coulmns);
                    String title = cursor.getString(title_column);
                    // name holds the full file path, used as songPath, while path holds the
                    // display name shown in the list.
                    fileInfo.name = path;
                    long duration = cursor.getLong(duration_column);
                    fileInfo.path = cursor.getString(name_column);
                    songsList.add(fileInfo);
                }
            }
            cursor.close();

            // Replaces the list as a whole; onPostExecute reads it only after this method returns.
            fileList = songsList;
            // The first track by title becomes the default, matching the adapter's preselected row
            // 0.
            if (MusicListActivity.this.fileList.size()>0){
                MusicListActivity.this.selectedSong = MusicListActivity.this.fileList.get(0);
                MusicListActivity.this.songPath = MusicListActivity.this.selectedSong.name;
            }else {
                MusicListActivity.this.songPath = "record";
            }
            return null;
        }

        @Override
        public void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            pd.dismiss();
            // A real songPath means at least one track was found, so the list is built and that
            // track is loaded.
            if (!MusicListActivity.this.songPath.equals("record")){

                songAdapter = new MusicAdapter(fileList);
                songList.setLayoutManager(new LinearLayoutManager(getApplicationContext(),LinearLayoutManager.VERTICAL,false));
                songList.setItemAnimator(new DefaultItemAnimator());
                songList.setAdapter(songAdapter);
                // Starts decoding the selected track with its dialog and threads; the list must
                // already be attached.
                loadFromFile(MusicListActivity.this);
                MusicListActivity.this.supportInvalidateOptionsMenu();

            }else if (MusicListActivity.this.fileList.isEmpty()) {
                Toast.makeText(getApplicationContext(),"No Music found in device\nPlease add music in sdCard",Toast.LENGTH_LONG).show();
            }
        }
    }
    /**
     * Checkbox list whose checked rows live in selectedItems, keyed by position, with row 0
     * checked when the adapter is created.
     */
    public class MusicAdapter extends RecyclerView.Adapter<MusicAdapter.MusicViewHolder>{

        public ArrayList<FileInfo> songs;
        public SparseBooleanArray selectedItems;
        public int defaultIndex =0;
        public MusicListActivity activity = MusicListActivity.this;
        public MusicAdapter(ArrayList<FileInfo> songs) {
            this.selectedItems = new SparseBooleanArray();
            this.songs = songs;

            selectedItems.put(defaultIndex, true);
        }

        @Override
        public MusicAdapter.MusicViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.items_music,parent,false);
            return new MusicViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(MusicAdapter.MusicViewHolder holder, @SuppressLint("RecyclerView") int position) {
            holder.checkBox.setText(songs.get(position).path);
            // Positions missing from selectedItems show as unchecked, so recycled holders are
            // always reset.
            holder.checkBox.setChecked(selectedItems.get(position, false));
            // A fresh listener carrying this adapter and the bound position is set on each bind.
            holder.checkBox.setOnClickListener(new TrackSelectClickListener(this,position));
        }

        @Override
        public int getItemCount() {
            return songs.size();
        }

        public class MusicViewHolder extends RecyclerView.ViewHolder{

            public CheckBox checkBox;
            public MusicViewHolder(View itemView) {
                super(itemView);
                checkBox = itemView.findViewById(R.id.radioMusicName);

            }
        }
    }

    /**
     * Static loader acting on the given activity. songPath must contain a '.', because the
     * extension is cut from the last dot and lastIndexOf would otherwise give -1 and substring
     * would throw.
     */
    public static void loadFromFile(MusicListActivity activity) {
        activity.audioFile = new File(activity.songPath);
        activity.fileExtension = activity.songPath.substring(activity.songPath.lastIndexOf('.'), activity.songPath.length());
        SongMetadata song = new SongMetadata(activity, activity.songPath);
        activity.songTitle = song.title;
        activity.songArtist = song.artist;
        String titleLabel = activity.songTitle;
        String str = activity.songArtist;
        // The window title is "Title - Artist" when an artist is present, otherwise the title
        // alone.
        if (str != null && str.length() > 0) {
            titleLabel = titleLabel + " - " + activity.songArtist;
        }
        activity.setTitle(titleLabel);
        activity.loadStartTime = System.currentTimeMillis();
        activity.loaded = true;
        activity.loadingDialog = new ProgressDialog(activity);
        // A cancelable progress dialog is shown before the threads start, so they can report into
        // it.
        activity.loadingDialog.setProgressStyle(1);
        activity.loadingDialog.setTitle("Loading...");
        activity.loadingDialog.setCancelable(true);
        activity.loadingDialog.setOnCancelListener(new DialogCancelListener(activity));
        activity.loadingDialog.show();
        SoundProgressListener progressListener = new SoundProgressListener(activity);
        // Cleared before the seek-test thread starts, so byte-range playback stays off unless it
        // is later set true.
        activity.canSubsetPlay = false;
        // The seek test and the decoder run concurrently on their own threads, both started after
        // the dialog is shown.
        new SeekTestThread(activity).start();
        new SoundFileLoaderThread(activity, progressListener).start();
    }



    /**
     * Synchronized with startPlayback and pausePlayback, so playback state and positions are read
     * as a whole.
     */
    public final synchronized void updateDisplay() {

        if (this.isPlaying) {
            // A byte-range player counts from the start of its range, so playSubsetOffset is added
            // back to get file time.
            int now = this.mediaPlayer.getCurrentPosition() + this.playSubsetOffset;
            WaveformView waveformView = this.waveform;
            double[] zoomFactors = waveformView.zoomFactors;
            int zoomLevel = waveformView.zoomLevel;
            // Milliseconds to waveform pixels, rounded: for example 2000 ms at 44100 Hz, zoom
            // factor 1.0 and 1152 samples per frame gives 2000*44100/1152000 = 76.56, so 77.
            int frames = (int) ((((double) now) * 1.0d * ((double) waveformView.sampleRate) * zoomFactors[zoomLevel]) / (waveformView.samplesPerFrame * 1000.0d) + 0.5d);
            waveformView.setPlayback(frames);
            // Keeps the playhead centred by aiming the scroll at the playback pixel minus half the
            // marker width.
            setScrollOffset(frames - (this.markerWidth / 2));
            // Playback stops on its own once file time reaches playEndPos.
            if (now >= this.playEndPos) {
                pausePlayback();
            }
        }
        if (!this.scrollLocked) {
            int velocity = this.scrollVelocity;
            // A fling decays its velocity; otherwise the view eases toward the target offset.
            if (velocity != 0) {
                // Example: velocity 300 moves 10 pixels and leaves 220; any speed between -80 and
                // 80 ends the fling after this step.
                int dx = velocity / 30;
                if (velocity > 80) {
                    this.scrollVelocity = velocity - 80;
                } else if (velocity < -80) {
                    this.scrollVelocity = velocity + 80;
                } else {
                    this.scrollVelocity = 0;
                }
                this.scrollOffset += dx;
                int width = this.markerWidth;
                // Hitting either end of the waveform stops the fling at once.
                if (this.scrollOffset + (width / 2) > this.maxPixel) {
                    this.scrollOffset = this.maxPixel - (width / 2);
                    this.scrollVelocity = 0;
                }
                if (this.scrollOffset < 0) {
                    this.scrollOffset = 0;
                    this.scrollVelocity = 0;
                }
                // The target follows the fling, so easing does not pull the view back when the
                // fling ends.
                this.targetOffset = this.scrollOffset;
            } else {
                int target = this.targetOffset;
                int current = this.scrollOffset;
                // Easing moves a tenth of the gap per step, with a minimum of one pixel: gap 50
                // moves 5, gap 3 moves 1, gap -4 moves -1, gap -50 moves -5.
                int totalError = target - current;
                int step;
                if (totalError <= 10) {
                    step = totalError > 0 ? 1 : totalError >= -10 ? totalError < 0 ? -1 : 0 : totalError / 10;
                } else {
                    step = totalError / 10;
                }
                this.scrollOffset = current + step;
            }
        }
        WaveformView waveformView2 = this.waveform;
        int start = this.startPos;
        int end = this.endPos;
        int offset = this.scrollOffset;
        // Selection and offset are pushed to the waveform before invalidating it; its redraw calls
        // onWaveformDraw, which calls this method again while motion remains.
        waveformView2.selectionStart = start;
        waveformView2.selectionEnd = end;
        waveformView2.offset = offset;
        waveformView2.invalidate();
        // Accessibility descriptions carry each marker's time, formatted by formatTime.
        this.startMarker.setContentDescription(((Object) getResources().getText(R.string.start_marker)) + " " + formatTime(this.startPos));
        this.endMarker.setContentDescription(((Object) getResources().getText(R.string.end_marker)) + " " + formatTime(this.endPos));
        // The start marker sits startMarkerWidth to the left of its pixel and counts as visible
        // while any part of it is on screen.
        int startX = (this.startPos - this.scrollOffset) - this.startMarkerWidth;
        if (startX + this.startMarker.getWidth() >= 0) {
            if (!this.startMarkerVisible) {
                // Showing the marker again is posted to the handler, so the alpha change runs on a
                // later message-loop turn, not during this layout pass.
                this.handler.postDelayed(new Runnable() {
                   @Override
                   public void run() {
                       MusicListActivity.this.startMarkerVisible = true;
                       MusicListActivity.this.startMarker.setAlpha(1.0f);
                   }
               }, 0);
            }
        } else {
            if (this.startMarkerVisible) {
                this.startMarker.setAlpha(0.0f);
                this.startMarkerVisible = false;
            }
            // An off-screen marker is hidden and parked at the left edge.
            startX = 0;
        }
        // The end marker is shifted by its own width and then moved right by endMarkerWidth.
        int endX = ((this.endPos - this.scrollOffset) - this.endMarker.getWidth()) + this.endMarkerWidth;
        if (endX + this.endMarker.getWidth() >= 0) {
            if (!this.endMarkerVisible) {
                this.handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        MusicListActivity.this.endMarkerVisible = true;
                        MusicListActivity.this.endMarker.setAlpha(1.0f);
                    }
                }, 0);
            }
        } else {
            if (this.endMarkerVisible) {
                this.endMarker.setAlpha(0.0f);
                this.endMarkerVisible = false;
            }
            endX = 0;
        }
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(-2, -2);
        params.setMargins(startX, this.markerTop, 0, 0);
        this.startMarker.setLayoutParams(params);
        RelativeLayout.LayoutParams paramsEnd = new RelativeLayout.LayoutParams(-2, -2);
        // The end marker is aligned to the bottom of the waveform's measured height, while the
        // start marker stays at markerTop.
        paramsEnd.setMargins(endX, this.waveform.getMeasuredHeight() - this.endMarker.getHeight(), 0, 0);
        this.endMarker.setLayoutParams(paramsEnd);

    }

    @Override 
    public void onBackPressed() {
        // Reports cancellation before handing back navigation to the dispatcher.
        setResult(RESULT_CANCELED);
        getOnBackPressedDispatcher().onBackPressed();
    }

    @Override
    public void onCreate(Bundle icicle) {
        getWindow().addFlags(128);
        super.onCreate(icicle);
        // Playback and sound state start empty; the sound file arrives later from the loader
        // thread.
        this.mediaPlayer = null;
        this.isPlaying = false;
        this.soundFile = null;
        this.followingMarker = false;
        this.handler = new Handler();
        setContentView(R.layout.activity_music_list);
        songList = findViewById(R.id.rvMusicList);
        toolbar =  findViewById(R.id.toolbar);
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        this.density = metrics.density;
        // Marker geometry is given in density-independent units, so at density 2.0 the start
        // marker width is 92 pixels.
        this.startMarkerWidth = (int) (46.0f * this.density);
        this.endMarkerWidth = (int) (48.0f * this.density);
        this.markerTop = (int) (10.0f * this.density);
        this.startText = findViewById(R.id.starttext);
        // Both fields share one watcher, which decides by focus which bound to update.
        this.startText.addTextChangedListener(this.timeTextWatcher);
        this.endText = findViewById(R.id.endtext);
        this.endText.addTextChangedListener(this.timeTextWatcher);
        this.playButton = findViewById(R.id.play);
        this.playButton.setOnClickListener(this.playClickListener);
        this.rewindButton =  findViewById(R.id.rew);
        this.rewindButton.setOnClickListener(this.rewindListener);
        this.ffwdButton =  findViewById(R.id.ffwd);
        this.ffwdButton.setOnClickListener(this.ffwdListener);
        updatePlayButton();

        this.waveform = findViewById(R.id.waveform);
        this.waveform.setListener(this);
        this.maxPixel = 0;
        // -1 makes the first runnable pass write both time fields.
        this.lastStartDisplay = -1;
        this.lastEndDisplay = -1;
        if (this.soundFile != null) {
            this.waveform.setSoundFile(this.soundFile);
            this.waveform.applyDensity(this.density);
            this.maxPixel = this.waveform.lengthsByZoomLevel[this.waveform.zoomLevel];
        }
        this.startMarker =  findViewById(R.id.startmarker);
        this.startMarker.setListener(this);
        this.startMarker.setAlpha(1.0f);
        this.startMarker.setFocusable(true);
        this.startMarker.setFocusableInTouchMode(true);
        this.startMarkerVisible = true;
        this.endMarker =  findViewById(R.id.endmarker);
        this.endMarker.setListener(this);
        this.endMarker.setAlpha(1.0f);
        this.endMarker.setFocusable(true);
        this.endMarker.setFocusableInTouchMode(true);
        this.endMarkerVisible = true;

        // Must follow the lookup of waveform, markers and handler, because updateDisplay uses all
        // of them.
        updateDisplay();


        setSupportActionBar(toolbar);

        toolbar.setNavigationIcon(R.drawable.ic_back_black);

        toolbar.setNavigationOnClickListener(new MusicBackClickListener(this));
        ((TextView) findViewById(R.id.done)).setOnClickListener(new MusicSaveClickListener(this));
        // Starts the scan; its completion selects and loads the first track.
        new LoadMusicTask().execute();

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        // Starts the 100 ms text refresh loop, which reschedules itself until onDestroy removes
        // it.
        this.handler.postDelayed(this.updateRunnable, 100);
    }

    /**
     * Icon and accessibility text follow isPlaying, so every change to isPlaying is followed by a
     * call here.
     */
    public final void updatePlayButton() {
        ImageButton imageButton;
        int i;
        if (this.isPlaying) {
            this.playButton.setImageResource(android.R.drawable.ic_media_pause);
            imageButton = this.playButton;
            i = R.string.stop;
        } else {
            this.playButton.setImageResource(android.R.drawable.ic_media_play);
            imageButton = this.playButton;
            i= R.string.play;
        }
        imageButton.setContentDescription(getResources().getText(i));
    }

    /**
     * Works whether or not a player exists or is running; it clears the waveform playhead and
     * isPlaying either way.
     */
    public final synchronized void pausePlayback() {
        if (this.mediaPlayer != null && this.mediaPlayer.isPlaying()) {
            this.mediaPlayer.pause();
        }
        this.waveform.setPlayback(-1);
        this.isPlaying = false;
        updatePlayButton();
    }

    /**
     * Takes a pixel position and toggles: while playing it pauses, and with no player it does
     * nothing.
     */
    public final synchronized void startPlayback(int i) {
        if (this.isPlaying) {
            pausePlayback();
        } else if (this.mediaPlayer != null) {
            int k;
            try {
                this.playStartPos = this.waveform.pixelsToMillisecs(i);
                // Picks the stop point: before the selection plays to startPos, past it plays to
                // the waveform's end, inside it plays to endPos. Example: with startPos 100 and
                // endPos 400, i = 500 plays to maxPixel.
                if (i < this.startPos) {
                    k = this.waveform.pixelsToMillisecs(this.startPos);
                } else if (i > this.endPos) {
                    k = this.waveform.pixelsToMillisecs(this.maxPixel);
                } else {
                    k = this.waveform.pixelsToMillisecs(this.endPos);
                }
                this.playEndPos = k;
                this.playSubsetOffset = 0;
                // Millisecond bounds are turned into decoder frames and then into byte offsets in
                // the file; a negative offset disables byte-range playback.
                int startFrame = this.waveform.secondsToFrames(((double) this.playStartPos) * 0.001d);
                int endFrame = this.waveform.secondsToFrames(((double) this.playEndPos) * 0.001d);
                int startByte = this.soundFile.getFrameOffset(startFrame);
                int endByte = this.soundFile.getFrameOffset(endFrame);
                if (this.canSubsetPlay && startByte >= 0 && endByte >= 0) {
                    try {
                        this.mediaPlayer.reset();
                        this.mediaPlayer.setAudioStreamType(3);
                        FileInputStream subsetStream = new FileInputStream(this.audioFile.getAbsolutePath());
                        // The data source covers only the byte range, so the player's time 0 is
                        // playStartPos, which is recorded as playSubsetOffset.
                        this.mediaPlayer.setDataSource(subsetStream.getFD(), (long) startByte, (long) (endByte - startByte));
                        subsetStream.close();
                        this.mediaPlayer.prepare();
                        this.playSubsetOffset = this.playStartPos;
                    } catch (Exception e) {
                        System.out.println("Exception trying to play file subset");
                        this.mediaPlayer.reset();
                        this.mediaPlayer.setAudioStreamType(3);
                        this.mediaPlayer.setDataSource(this.audioFile.getAbsolutePath());
                        this.mediaPlayer.prepare();
                        this.playSubsetOffset = 0;
                    }
                }

                // Completion pauses, so the button and playhead reset when the source runs out
                // before playEndPos.
                this.mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public synchronized void onCompletion(MediaPlayer mediaPlayer) {
                        MusicListActivity.this.pausePlayback();
                    }
                });
                this.isPlaying = true;
                // Only the whole-file source needs a seek, because a byte-range source already
                // starts at playStartPos.
                if (this.playSubsetOffset == 0) {
                    this.mediaPlayer.seekTo(this.playStartPos);
                }

                this.mediaPlayer.start();
                updateDisplay();
                updatePlayButton();
            } catch (Exception e2) {
                showError(e2, R.string.play_error);
            }
        }
    }

    /**
     * Centres the given marker's position, then redraws after 100 ms so the easing has begun.
     */
    public void scrollToMarker(MarkerView markerView) {
        this.followingMarker = false;
        if (markerView == this.startMarker) {
            setScrollOffset(this.startPos - (this.markerWidth / 2));
        } else {
            setScrollOffset(this.endPos - (this.markerWidth / 2));
        }
        this.handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                MusicListActivity.this.updateDisplay();
            }
        }, 100);
    }

    /**
     * Moves the dragged marker by dx pixels, kept within [0, maxPixel] and on its side of the other
     * marker.
     */
    public void markerMoved(MarkerView markerView, int dx) {
        if (markerView == this.startMarker) {
            // Example: startPos 100 and dx -150 clamps to 0; taking the minimum with endPos stops
            // the start from passing the end.
            this.startPos = Math.min(clampOffset(this.startPos + dx), this.endPos);
        } else {
            this.endPos = Math.max(clampOffset(this.endPos + dx), this.startPos);
        }
        updateDisplay();
    }

    /**
     * Called after each waveform draw: takes the next display step while playing, flinging or
     * easing toward the target offset.
     */
    public void onWaveformDraw() {
        if (this.isPlaying || this.scrollVelocity != 0 || this.targetOffset != this.scrollOffset) {
            updateDisplay();
        }
    }

    /**
     * Aims the view at the end marker; easing in updateDisplay does the movement.
     */
    public final void scrollToEnd() {
        setScrollOffset(this.endPos - (this.markerWidth / 2));
        updateDisplay();
    }

    public final void scrollToStart() {
        setScrollOffset(this.startPos - (this.markerWidth / 2));
        updateDisplay();
    }

    /**
     * Only sets the target, kept within 0 and maxPixel minus half the marker width; scrollOffset
     * reaches it over later updateDisplay steps.
     */
    public final void setScrollOffset(int px) {
        if (!this.scrollLocked) {
            this.targetOffset = px;
            if (this.targetOffset + (this.markerWidth / 2) > this.maxPixel) {
                this.targetOffset = this.maxPixel - (this.markerWidth / 2);
            }
            if (this.targetOffset < 0)
                this.targetOffset = 0;
        }
    }

    /**
     * Clamps a pixel to 0..maxPixel, so -5 gives 0 and maxPixel+5 gives maxPixel.
     */
    public final int clampOffset(int px) {
        if (px < 0) {
            return 0;
        }
        if (px > this.maxPixel) {
            return this.maxPixel;
        }
        return px;
    }

    public View.OnClickListener ffwdListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (MusicListActivity.this.isPlaying) {
                int now = MusicListActivity.this.mediaPlayer.getCurrentPosition() + MusicListActivity.this.playSubsetOffset;
                // Skips 5 s but never past playEndPos. While stopped, the button focuses and
                // centres the end marker instead. The player of a subset counts from its start.
                int ms = now + 5000;
                if (ms > MusicListActivity.this.playEndPos) {
                    ms = MusicListActivity.this.playEndPos;
                }
                MusicListActivity.this.mediaPlayer.seekTo(ms - MusicListActivity.this.playSubsetOffset);
            } else {
                MusicListActivity.this.endMarker.requestFocus();
                MusicListActivity.this.scrollToMarker(MusicListActivity.this.endMarker);
            }
        }
    };
    /**
     * Plays from the start marker; startPlayback pauses instead if playback is already running.
     */
    public View.OnClickListener playClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            MusicListActivity.this.startPlayback(MusicListActivity.this.startPos);
        }
    };
    public View.OnClickListener rewindListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (MusicListActivity.this.isPlaying) {
                int now = MusicListActivity.this.mediaPlayer.getCurrentPosition() + MusicListActivity.this.playSubsetOffset;
                // Steps back 5 s but never before playStartPos. While stopped, the button focuses
                // and centres the start marker. The player of a subset counts from its start.
                int ms = now - 5000;
                if (ms < MusicListActivity.this.playStartPos) {
                    ms = MusicListActivity.this.playStartPos;
                }
                MusicListActivity.this.mediaPlayer.seekTo(ms - MusicListActivity.this.playSubsetOffset);
                return;
            }
            MusicListActivity.this.startMarker.requestFocus();
            MusicListActivity.this.scrollToMarker(MusicListActivity.this.startMarker);
        }
    };
    /**
     * Writes a time only when its value has changed and its field is not focused, so typing is not
     * overwritten, and then reschedules itself.
     */
    public Runnable updateRunnable = new Runnable() {
        @Override
        public void run() {
            if (MusicListActivity.this.startPos != MusicListActivity.this.lastStartDisplay && !MusicListActivity.this.startText.hasFocus()) {
                MusicListActivity.this.startText.setText(MusicListActivity.this.formatTime(MusicListActivity.this.startPos));
                MusicListActivity.this.lastStartDisplay = MusicListActivity.this.startPos;
            }
            if (MusicListActivity.this.endPos != MusicListActivity.this.lastEndDisplay && !MusicListActivity.this.endText.hasFocus()) {
                MusicListActivity.this.endText.setText(MusicListActivity.this.formatTime(MusicListActivity.this.endPos));
                MusicListActivity.this.lastEndDisplay = MusicListActivity.this.endPos;
            }
            MusicListActivity.this.handler.postDelayed(MusicListActivity.this.updateRunnable, 100);
        }
    };
    /**
     * Sets the canceled result and shows a non-cancelable failure dialog whose OK button goes to
     * ExitDialogClickListener.
     */
    public final void showError(Exception exception, int messageId) {
        CharSequence message = getResources().getText(messageId);
        String error = "Error: " + message;
        ByteArrayOutputStream stacktraceOutputStream = new ByteArrayOutputStream();
        exception.printStackTrace(new PrintWriter(stacktraceOutputStream, true));
        stacktraceOutputStream.toString();
        CharSequence title = getResources().getText(R.string.alert_title_failure);
        setResult(0, new Intent());
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.MovieMakerAlertDialog);
        builder.setTitle(title);
        builder.setMessage(message);
        ExitDialogClickListener okListener = new ExitDialogClickListener(this);
        builder.setPositiveButton(R.string.alert_ok_button, okListener);
        builder.setCancelable(false);
        builder.show();
    }

    /** A failure alert that only closes on OK, unlike showError's, which also leaves the screen. */
    public final void showFailureDialog(CharSequence message) {
        new AlertDialog.Builder(this)
                .setTitle(R.string.alert_title_failure)
                .setMessage(message)
                .setPositiveButton(R.string.alert_ok_button, null)
                .setCancelable(false)
                .show();
    }

    /**
     * Formats a pixel position as seconds with two decimals, rounded: 3.456 s gives "3.46", and
     * 3.999 s rounds up to "4.00". It returns an empty string until the waveform is initialized.
     */
    public final String formatTime(int pixels) {
        WaveformView waveformView = this.waveform;
        if (waveformView == null || !waveformView.initialized) {
            return "";
        }
        double sec = this.waveform.pixelsToSeconds(pixels);

        int sec0 = ((int) sec);
        int i2 = ((int) ((100.0d * (sec - ((double) sec0))) + 0.5d));
        if (i2 >= 100) {
            sec0++;
            i2 -= 100;
            if (i2 < 10) {
                i2 *= 10;
            }
        }
        if (i2 < 10) {
            return sec0 + ".0" + i2;
        }
        return sec0 + "." + i2;
    }

    /**
     * Parses the focused field as seconds, for example "2.5" becomes secondsToPixels(2.5); text
     * that does not parse leaves the bound unchanged.
     */
    public TextWatcher timeTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            if (MusicListActivity.this.startText.hasFocus()) {
                try {
                    MusicListActivity.this.startPos = MusicListActivity.this.waveform.secondsToPixels(Double.parseDouble(MusicListActivity.this.startText.getText().toString()));
                    MusicListActivity.this.updateDisplay();
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }
            if (MusicListActivity.this.endText.hasFocus()) {
                try {
                    MusicListActivity.this.endPos = MusicListActivity.this.waveform.secondsToPixels(Double.parseDouble(MusicListActivity.this.endText.getText().toString()));
                    MusicListActivity.this.updateDisplay();
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }
        }
    };

    @Override
    public void onDestroy() {
        // The player is stopped only if it is playing. It is released and the reference is
        // dropped either way, and the text refresh loop ends.
        if (this.mediaPlayer != null && this.mediaPlayer.isPlaying()) {
            this.mediaPlayer.stop();
        }
        if (this.mediaPlayer != null) {
            this.mediaPlayer.release();
        }
        this.mediaPlayer = null;
        this.handler.removeCallbacks(this.updateRunnable);
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent msg) {
        // Key code 62 toggles playback from the start marker and consumes the event; any other key
        // goes to the default handling.
        if (keyCode == 62) {
            startPlayback(this.startPos);
            return true;
        }
        return super.onKeyDown(keyCode, msg);
    }
}
