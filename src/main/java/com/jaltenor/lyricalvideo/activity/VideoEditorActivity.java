/*
 * Runs the lyric-video template editor: it loads a template folder's python.json, previews the
 * template video in an ExoPlayer, lets the user swap images, music and texts, and exports the
 * result with FFmpeg. onCreate copies the watermark files, parses python.json at once into
 * configJson for image paths and player size, and starts LoadConfigTask, which parses the same
 * file again into pythonJson, mediaItems and textsArray in the background. The export path runs
 * BuildCommandTask.buildCommand on a worker thread. It joins JSON argument arrays, the chosen
 * image paths, static inputs and the watermark into one argument list, then passes it to
 * executeCommand. The export reads the state that the picker results, LoadConfigTask and the
 * watermark dialog leave in the activity's fields, so LoadConfigTask must have finished before an
 * export starts.
 */
package com.jaltenor.lyricalvideo.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.DefaultItemAnimator;

import com.arthenica.mobileffmpeg.Config;
import com.arthenica.mobileffmpeg.FFmpeg;
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.shunan.circularprogressbar.CircularProgressBar;
import com.jaltenor.lyricalvideo.MainActivity;
import com.jaltenor.lyricalvideo.R;
import com.jaltenor.lyricalvideo.mediaPicker.MediaPickerActivity;
import com.jaltenor.lyricalvideo.music.ChangeMusicActivity;

import com.google.android.exoplayer2.upstream.cache.CacheDataSource;
import com.google.android.exoplayer2.upstream.cache.LeastRecentlyUsedCacheEvictor;
import com.google.android.exoplayer2.upstream.cache.SimpleCache;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import app.ads.AdHelper;
import video.download.SelectedTemplate;
import app.editor.AdGateClickListener;
import app.editor.CancelExportClickListener;
import app.editor.DoneClickListener;
import app.editor.EditDialogClickListener;
import app.editor.EditorBackListener;
import app.editor.ExportFailRunnable;
import app.editor.ExportStartClickListener;
import app.editor.ExportResultCallback;
import app.editor.GestureTouchListener;
import app.editor.PickVideoClickListener;
import app.editor.PlayerEventListener;
import app.editor.ProgressListener;
import app.editor.TabSwitchClickListener;
import app.editor.model.LyricData;
import app.editor.model.LyricSegment;
import app.list.PickImageAdapter;
import app.media.file.util.MediaUtils;
import app.permission.PermissionHelper;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;
import java.nio.charset.Charset;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Most fields are public, and the static helpers below take the activity as a parameter, so the
 * listener and task classes read and write this state directly instead of going through methods.
 */
public class VideoEditorActivity extends AppCompatActivity {
  /**
   * When true, an image result under request code 9162 replaces only the entry at currentIndex;
   * when false, it replaces the whole MainActivity.categoryNames array.
   */
  public static boolean isSingleImage;
  /**
   * The template's video duration string from python.json, kept in a static field so it is
   * readable without an activity reference.
   */
  public static String totalDuration;
  /**
   * One shared cache per process; onStart creates it only on the first call and reuses it
   * afterwards, because ExoPlayer's SimpleCache allows only one instance per cache directory at a
   * time.
   */
  public static SimpleCache videoCache;
  public Activity hostActivity;
  /**
   * An empty key makes buildCommand take the "r"/"mu" filter arrays and append "-c:a copy". Any
   * other value takes the "i"/"ke" arrays followed by the "o"/"sh" arrays.
   */
  public String colorKey = "";
  public CardView videoCard;
  public CardView imagesCard;
  public Dialog exportDialog;
  public TextView exportPercentText;
  /**
   * Read by buildCommand: when false, the watermark image is added as an extra "-i" input, and the
   * filter arrays come from the "r", "i" and "o" keys instead of "mu", "ke" and "sh".
   */
  public boolean watermarkRemoved = false;
  public AspectRatioFrameLayout ratioLayout;
  public CircularProgressBar exportProgressBar;
  public Button selectedMusicButton;
  public TextView imageCardText;
  public RecyclerView imageListView;
  public ProgressBar loadingProgressBar;
  /**
   * The "texts" array from python.json, set by LoadConfigTask. replaceTokens substitutes each
   * entry's replace_key in the filter arguments.
   */
  public JSONArray textsArray;
  public CardView saveVideoCard;
  public RelativeLayout videoListLayout;
  public ImageView thumbView;
  public TextView videoCardText;
  public int selectedId;
  /**
   * Set by a result under request code 100 and cleared by the reset branch of ChangeMusic; when
   * true, buildCommand swaps each static .mp4 input for the cached background video.
   */
  public boolean musicChanged = false;
  /**
   * True only when MainActivity.categoryNames held exactly one path when onCreate ran.
   */
  public boolean singleImageMode = false;
  public AlertDialog watermarkDialog;
  public Button changeMusicButton;
  /**
   * Index of the image slot a pick or crop result overwrites in MainActivity.categoryNames.
   */
  public int currentIndex = 0;
  /**
   * Filled by LoadConfigTask: one LyricData per python.json image, in file order, then at most one
   * entry titled "text". buildCommand depends on this order, because it uses the same index i into
   * configJson's images and into categoryNames.
   */
  public ArrayList<LyricData> mediaItems = new ArrayList<>();
  /**
   * Filled by buildCommand from the static_inputs array on each run; it is not cleared here before
   * an export.
   */
  public ArrayList<LyricSegment> staticInputs = new ArrayList<>();
  /**
   * Values for the template texts, matched to textsArray by index; when not empty, it must hold an
   * entry for every text, because replaceTokens calls get(i) for each one.
   */
  public ArrayList<String> replacedValues = new ArrayList<>();
  /**
   * Set to true in onResume and when executeCommand starts a run.
   */
  public boolean readyToExport = true;
  public int dateFieldIndex = 0;
  public String picturePath;
  public String optVideo;
  /**
   * Held for an intent that has not been started yet; it starts as null.
   */
  public Intent pendingIntent = null;
  public String outputPath;
  public String watermarkPath;
  public PlayerView playerView;
  public BuildCommandTask exportTask;
  public String imageList;
  public String duration;
  public String colorKeyRand;
  public String imageRatio;
  public PermissionHelper permissionHelper;
  /**
   * The final FFmpeg argument array, made from commandList at the end of buildCommand.
   */
  public String[] commandArray;
  /**
   * ffCmd, ffCmdVideo, ffCmdUser, picturePath and optVideo only travel through the saved instance
   * state here.
   */
  public String ffCmd;
  public String ffCmdVideo;
  public String ffCmdUser;
  /**
   * The template folder from the "filepath" extra; python.json and every relative input path are
   * resolved against it.
   */
  public String inputFolder;
  /**
   * Parsed at once in onCreate; buildCommand takes the "e" array and the per-image "prefix" arrays
   * from this copy, and everything else from pythonJson.
   */
  public JSONObject configJson;
  public JSONObject pythonJson;
  /**
   * Rebuilt by buildCommand for each export; argument order matters, because FFmpeg reads inputs,
   * filters and the trailing output path by position.
   */
  public ArrayList<String> commandList;
  public ExoPlayer player;
  public PickImageAdapter imageAdapter;
  public String dateFormat;
  public int imageCount;
  public String videoResolution;
  public CardView addTextCard;
  public String videoUrl;
  
  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    
    // Keeps the display awake while the editor is in front; a screen timeout would trigger
    // onPause, which pauses the preview.
    getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);

    setContentView(R.layout.activity_video_editor);
    
    // Store reference to current activity
    hostActivity = this;
    
    // Initialize permission helper
    permissionHelper = new PermissionHelper(this);
    
    // Initialize player view and loading indicators
    this.playerView = findViewById(R.id.exo_player);
    this.loadingProgressBar = findViewById(R.id.progressBar_exoplayer);
    
    // Initialize UI components
    this.videoListLayout = findViewById(R.id.rv_video_list);
    this.thumbView = findViewById(R.id.view_thumb);
    this.imagesCard = findViewById(R.id.card_images);
    this.videoCard = findViewById(R.id.card_video);
    this.imageCardText = findViewById(R.id.card_text_img);
    this.videoCardText = findViewById(R.id.card_txet_video);
    this.saveVideoCard = findViewById(R.id.save_video);
    this.imageListView = findViewById(R.id.rv_numberimg);
    this.changeMusicButton = findViewById(R.id.change_music);
    this.selectedMusicButton = findViewById(R.id.selected);
    this.addTextCard = findViewById(R.id.add_text);
    this.ratioLayout = findViewById(R.id.mainRatio_ll);
    // Marks the music button as selected from the start.
    this.selectedMusicButton.setSelected(true);
    
    // Initialize export dialog
    exportDialog = new Dialog(this);
    
    // Get intent data
    Intent intent = getIntent();
    // Every file read in onCreate and in both tasks depends on this extra, so it must name the
    // folder that holds python.json.
    inputFolder = intent.getStringExtra("filepath");
    selectedId = intent.getIntExtra("id", 0);
    // The preview plays this URI in onStart, through the shared cache.
    this.videoUrl = intent.getStringExtra("video");
    
    // Copy watermark resources to the temp folder
    try {
      // getDataDir only exists from API 24, so newer devices copy into the app's data directory
      // and older ones into the app folder under external storage.
      if (Build.VERSION.SDK_INT > 23) {
        // Copies both raw watermark assets on every onCreate, overwriting any copy left from an
        // earlier run.
        copyRawResource(
                R.raw.watermark,
                getDataDir() + "/.tempUV",
                "watermark.png"
        );
        copyRawResource(
                R.raw.watermark_blank,
                getDataDir() + "/.tempUV",
                "watermark_blank.gif"
        );
      } else {
        copyRawResource(
                R.raw.watermark,
                new File(
                        Environment.getExternalStorageDirectory(),
                        "Android/data/com.jaltenor.lyricalvideo/.tempUV"
                ).getAbsolutePath(),
                "watermark.png"
        );
        copyRawResource(
                R.raw.watermark_blank,
                new File(
                        Environment.getExternalStorageDirectory(),
                        "Android/data/com.jaltenor.lyricalvideo/.tempUV"
                ).getAbsolutePath(),
                "watermark_blank.gif"
        );
      }
    } catch (IOException e) {
      e.printStackTrace();
    }
    
    // Chooses the same directory the copy above used, so watermarkPath points at the file that was
    // just written.
    if (Build.VERSION.SDK_INT > 23) {
      watermarkPath = getDataDir() + "/.tempUV/watermark.png";
      String watermarkBlankPath = getDataDir() + "/.tempUV/watermark_blank.gif";
    } else {
      watermarkPath = new File(
              Environment.getExternalStorageDirectory(),
              "Android/data/com.jaltenor.lyricalvideo/.tempUV/watermark.png"
      ).getAbsolutePath();
      String watermarkBlankPath = new File(
              Environment.getExternalStorageDirectory(),
              "Android/data/com.jaltenor.lyricalvideo/.tempUV/watermark_blank.gif"
      ).getAbsolutePath();
    }
    
    // Initialize command list for FFmpeg
    commandList = new ArrayList<>();
    
    // Log files for debugging
    Log.println(Log.ASSERT, "Asd", Arrays.toString(new File(inputFolder).listFiles()));
    
    // Load configuration
    File pythonConfigFile = new File(inputFolder + "/python.json");
    // Runs in the background and fills pythonJson, mediaItems and textsArray; the synchronous
    // parse below does not wait for it, so the two reads of python.json overlap.
    LoadConfigTask loadTask = (LoadConfigTask) new LoadConfigTask(this)
            .execute(pythonConfigFile.getAbsolutePath());
    
    String baseName = videoUrl.substring(0, videoUrl.lastIndexOf("."));
    
    try {
      FileInputStream fis = new FileInputStream(pythonConfigFile);
      try {
        FileChannel fileChannel = fis.getChannel();
        // Maps the whole file read-only and decodes it with the platform default charset, so
        // python.json must be in that encoding.
        MappedByteBuffer buffer = fileChannel.map(
                FileChannel.MapMode.READ_ONLY,
                0,
                fileChannel.size()
        );
        String configContent = Charset.defaultCharset().decode(buffer).toString();
        
        // Parse configuration
        configJson = new JSONObject(configContent);
        // The image count comes from python.json, not from the length of categoryNames; the
        // adapter receives both.
        imageCount = configJson.getJSONArray("images").length();
        
        // Parse image paths
        for (int i = 0; i < configJson.getJSONArray("images").length(); i++) {
          // Keeps the slots the user already picked in MediaPickerActivity and resets the others
          // to the template images. For example, with three images and selectedIndices {1}, slots
          // 0 and 2 become inputFolder/name and slot 1 keeps the user's file. categoryNames must
          // have room for every image index.
          if (!MediaPickerActivity.selectedIndices.contains(i)) {
            MainActivity.categoryNames[i] = inputFolder + "/" +
                    configJson.getJSONArray("images").getJSONObject(i).getString("name");
          }
        }
        
        // Get duration
        totalDuration = configJson.getJSONObject("video").getString("duration");
        
        // Get and set resolution
        int videoHeight = Integer.parseInt(
                configJson.getJSONObject("video").getString("h")
        );
        int videoWidth = Integer.parseInt(
                configJson.getJSONObject("video").getString("w")
        );
        duration = configJson.getJSONObject("video").getString("duration");
        
        // Size the player container to the video resolution
        ViewGroup.LayoutParams layoutParams = ratioLayout.getLayoutParams();
        // Uses the raw pixel values. A template with w "720" and h "1280" makes the preview
        // container 720 by 1280 pixels, whatever the screen density.
        layoutParams.height = videoHeight;
        layoutParams.width = videoWidth;
        ratioLayout.setLayoutParams(layoutParams);
        
      } catch (Exception e) {
        e.printStackTrace();
      } finally {
        // Closes the stream whether or not parsing succeeded; the outer catch logs a failure to
        // open or close it.
        fis.close();
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
    
    // Set initial card states
    imageCardText.setTextColor(getColor(R.color.white));
    videoCardText.setTextColor(getColor(R.color.colorPrimary));
    
    // Set click listeners for cards
    imagesCard.setOnClickListener(new TabSwitchClickListener(this));
    
    videoCard.setOnClickListener(new PickVideoClickListener(this));
    
    // Initialize image list
    String[] imagePaths = MainActivity.categoryNames;
    // With no paths there is no adapter and the image list stays empty.
    if (imagePaths != null && imagePaths.length > 0) {
      // Check if we're in single image mode
      if (imagePaths.length == 1) {
        singleImageMode = true;
      } else {
        singleImageMode = false;
      }
      
      // Create and set adapter
      imageAdapter = new PickImageAdapter(
              hostActivity,
              imageCount,
              imagePaths,
              new ImageClickListener()
      );
      
      // A one-row grid laid out horizontally, so the image slots scroll sideways.
      imageListView.setLayoutManager(new GridLayoutManager(hostActivity, 1, LinearLayoutManager.HORIZONTAL, false));
      imageListView.setItemAnimator(new DefaultItemAnimator());
      imageListView.setAdapter(imageAdapter);
    }
    
    // Set back button click listener
    findViewById(R.id.back).setOnClickListener(new EditorBackListener(this));
    
    // Initialize export dialog with native ad
    {
      // Building the dialog is skipped when the activity is already finishing.
      if (!isFinishing()) {
        {
          exportDialog = new Dialog(this);
          // Asks both the dialog and its window for no title bar before setContentView, since
          // window features must be requested before content is set.
          exportDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
          exportDialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
          exportDialog.setContentView(R.layout.download_dialog);
          // A transparent background and a full-screen layout let download_dialog draw its own
          // card; the dialog can't be dismissed by back or outside taps, so the close button is
          // the only way out.
          exportDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
          exportDialog.setCanceledOnTouchOutside(false);
          exportDialog.setCancelable(false);
          
          // Get export dialog elements
          exportProgressBar = exportDialog.findViewById(R.id.progressBar);
          exportDialog.getWindow().setLayout(
                  ConstraintLayout.LayoutParams.MATCH_PARENT,
                  ConstraintLayout.LayoutParams.MATCH_PARENT
          );
          
          UnifiedNativeAdView nativeAdView = exportDialog.findViewById(R.id.ad_view);
          // Fills the native ad view only when AdHelper reports an ad as loaded; otherwise the ad
          // view is removed from the layout.
          if (AdHelper.adLoading) {
            AdHelper.populateCompactAdView(AdHelper.nativeAd, nativeAdView);
          } else {
            nativeAdView.setVisibility(View.GONE);
          }
          
          ImageView closeButton = exportDialog.findViewById(R.id.close);
          ConstraintLayout exportProgressLayout = exportDialog.findViewById(R.id.export_progess_ll);
          ConstraintLayout loadingProgressLayout = exportDialog.findViewById(R.id.loading_progess_ll);
          exportPercentText = exportDialog.findViewById(R.id.tv_progress_p);
          
          TextView descriptionText = exportDialog.findViewById(R.id.decription);
          descriptionText.setVisibility(View.VISIBLE);
          
          TextView titleText = exportDialog.findViewById(R.id.tv_title);
          // This dialog is shared with other download flows through the same layout, so the title
          // and description are set here for exporting.
          titleText.setText("Exporting...");
          
          // The close button is the only way to dismiss the dialog, since cancelling is turned off
          // above.
          closeButton.setOnClickListener(new CancelExportClickListener(this));
        }
      }
    }
    
    // Set save video button click listener
    saveVideoCard.setOnClickListener(new ExportStartClickListener(this));
    
  }
  
  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    
    // Handle picked image result
    if (requestCode == 9162 && resultCode == RESULT_OK) {
      if (isSingleImage) {
        MainActivity.categoryNames[currentIndex] = data.getStringExtra("path");
        imageAdapter.notifyDataSetChanged();
      } else {
        MainActivity.categoryNames = data.getStringArrayExtra("images");
        imageAdapter.notifyDataSetChanged();
      }
      // Setting the adapter again, after the notify call, makes the list rebind every row.
      imageListView.setAdapter(imageAdapter);
      
    } else if (requestCode == 0 && resultCode == RESULT_OK) {
      // Handle cropped image result
      Uri resultUri = data.getParcelableExtra("com.yalantis.ucrop.OutputUri");
      MainActivity.categoryNames[currentIndex] = resultUri.getPath();
      imageAdapter.notifyDataSetChanged();
      imageListView.setAdapter(imageAdapter);
    }
    
    // Handle selected video
    if (requestCode == 1001 && resultCode == RESULT_OK) {
      try {
        Uri selectedVideo = data.getData();
        if (selectedVideo != null && new File(
                MediaUtils.getPath(
                        hostActivity,
                        selectedVideo
                )
        ).exists()) {
          onNothing();
        } else {
          Toast.makeText(
                  hostActivity,
                  R.string.toast_cannot_retrieve_selected_video,
                  Toast.LENGTH_SHORT
          ).show();
        }
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
    
    // Handle music change result
    if (requestCode == 100 && resultCode == RESULT_OK) {
      musicChanged = true;
      selectedMusicButton.setText(data.getStringExtra("title"));
      selectedMusicButton.setVisibility(View.VISIBLE);
      changeMusicButton.setText("Reset Music");
    }
  }
  
  /**
   * Empty body; it is the only thing the video-pick result runs.
   */
  public final void onNothing() {
    // No action
  }
  
  @Override
  public void onBackPressed() {
    super.onBackPressed();
  }
  
  /**
   * A new player is built on every start because onStop releases the previous one.
   */
  @Override
  public void onStart() {
    super.onStart();
    
    Activity context = hostActivity;
    this.player = new ExoPlayer.Builder(context).build();
    
    // Associate player with view
    this.playerView.setPlayer(player);
    
    // Prepare the shared cache and data source factories
    if (videoCache == null) {
      // Least-recently-used eviction with a cap of 1024 × 1024 × 1024 = 1,073,741,824 bytes (1
      // GiB) under cacheDir/exoCache.
      LeastRecentlyUsedCacheEvictor evictor = new LeastRecentlyUsedCacheEvictor(1024L * 1024L * 1024L);
      videoCache = new SimpleCache(new File(getCacheDir(), "exoCache"), evictor, null, null, false, true);
    }
    SimpleCache cache = videoCache;
    DefaultDataSourceFactory httpDataSourceFactory = new DefaultDataSourceFactory(
            context,
            "MyJalvoMexApplication"
    );
    // Reads go through the shared cache first, then the default upstream source; flag 0 sets none
    // of CacheDataSource's optional flags.
    CacheDataSource.Factory cacheDataSourceFactory = new CacheDataSource.Factory()
            .setCache(cache)
            .setUpstreamDataSourceFactory(httpDataSourceFactory)
            .setFlags(0);
    
    // Log video path
    Log.println(Log.ASSERT, "asd", Uri.parse(videoUrl).getPath());
    
    // Try to create MediaSource from video URL
    try {
      // The preview is prepared only when a selected template with a non-empty video URL exists,
      // but the URI it plays is videoUrl from this activity's intent.
      if (SelectedTemplate.template != null && !TextUtils.isEmpty(SelectedTemplate.template.getVideoUrl())) {
        ProgressiveMediaSource mediaSource = new ProgressiveMediaSource.Factory(
                cacheDataSourceFactory,
                new DefaultExtractorsFactory()
        ).setContinueLoadingCheckIntervalBytes(1024 * 1024).createMediaSource(MediaItem.fromUri(Uri.parse(videoUrl)));
        
        // Set player state
        player.setMediaSource(mediaSource, true);
        player.prepare();
        player.setPlayWhenReady(true);
        player.setRepeatMode(2);
        
        playerView.hideController();
        
        // Touches on the preview go to GestureTouchListener instead of ExoPlayer's default
        // controller.
        playerView.setOnTouchListener(new GestureTouchListener(this));
      }
    } catch (Exception e) {
      Log.println(Log.ASSERT, "asd", e.toString());
      e.printStackTrace();
    }
    
    // Add player event listener
    PlayerEventListener playerListener = new PlayerEventListener(this);
    // The listener is added even when no media source was set above.
    player.addListener(playerListener);
    
    // Pause player for now
    pausePlayer();
  }
  
  /**
   * Runs on BuildCommandTask's worker thread; FFmpeg.executeAsync does the encoding off that
   * thread and reports the end through ExportResultCallback.
   */
  @SuppressLint("WrongConstant")
  public void executeCommand(String[] commandArray) {
    // Set export state
    readyToExport = true;
    
    // Get video duration
    long totalDuration = Long.parseLong(this.duration);

    // Run command
    FFmpeg.executeAsync(commandArray, new ExportResultCallback(this));
    
    // Set log callback
    Config.enableStatisticsCallback(new ProgressListener(this));
  }
  
  /**
   * String.valueOf turns a null field into the text "null", so a null ffCmd comes back from
   * onRestoreInstanceState as "null", not as null.
   */
  @Override
  public void onSaveInstanceState(Bundle savedInstanceState) {
    // Save current state
    savedInstanceState.putString("total_image", String.valueOf(imageCount));
    savedInstanceState.putString("image_list", String.valueOf(imageList));
    savedInstanceState.putString("video_resolution", String.valueOf(videoResolution));
    savedInstanceState.putString("image_ratio", String.valueOf(imageRatio));
    savedInstanceState.putString("colorkey_rand", String.valueOf(colorKeyRand));
    savedInstanceState.putString("duration", String.valueOf(duration));
    savedInstanceState.putString("ff_cmd", String.valueOf(ffCmd));
    savedInstanceState.putString("ff_cmd_video", String.valueOf(ffCmdVideo));
    savedInstanceState.putString("ff_cmd_user", String.valueOf(ffCmdUser));
    savedInstanceState.putString("picturePath", String.valueOf(picturePath));
    savedInstanceState.putString("opt_video", String.valueOf(optVideo));
    
    // total_image and image_ratio are written here, but onRestoreInstanceState does not read them
    // back; imageCount is recomputed from python.json in onCreate.
    super.onSaveInstanceState(savedInstanceState);
  }
  
  @Override
  public void onRestoreInstanceState(Bundle savedInstanceState) {
    // Restore state
    imageList = savedInstanceState.getString("image_list");
    videoResolution = savedInstanceState.getString("video_resolution");
    colorKeyRand = savedInstanceState.getString("colorkey_rand");
    duration = savedInstanceState.getString("duration");
    ffCmd = savedInstanceState.getString("ff_cmd");
    ffCmdVideo = savedInstanceState.getString("ff_cmd_video");
    ffCmdUser = savedInstanceState.getString("ff_cmd_user");
    picturePath = savedInstanceState.getString("picturePath");
    optVideo = savedInstanceState.getString("opt_video");
  }
  
  /**
   * Creates the target directory if needed and overwrites storagePath/fileName with the raw
   * resource's bytes.
   */
  public final void copyRawResource(int resourceId, String storagePath, String fileName) throws IOException {
    // Get raw resource
    Resources resources = getResources();
    InputStream inputStream = resources.openRawResource(resourceId);
    
    // Create directory
    new File(storagePath).mkdirs();
    FileOutputStream outputStream = new FileOutputStream(storagePath + "/" + fileName);
    byte[] buffer = new byte[1024];
    int bytesRead;
    
    try {
      // Copy file
      while ((bytesRead = inputStream.read(buffer)) > 0) {
        outputStream.write(buffer, 0, bytesRead);
      }
    } finally {
      // Close streams
      inputStream.close();
      outputStream.close();
    }
  }
  
  // Replaces the template placeholders and the text replace keys in a command part
  public static String replaceTokens(VideoEditorActivity activity, String value) {
    // Replaces the brace placeholders with FFmpeg filter words and {folder_path} with the template
    // folder plus a separator. For example, "{folder_path}bg.png" becomes inputFolder + "/bg.png".
    String result = value.replace("{pythoncomplex}", "filter_complex").replace("{pythonmerge}", "alphamerge")
            .replace("{pythono}", "overlay").replace("{pythonz}", "zoom")
            .replace("{folder_path}", activity.inputFolder + File.separator);
    // Each text's replace_key is replaced with its user value at the same index, or with "" when
    // no values exist yet. An entry that fails to read is skipped and its key is left in place.
    if (activity.textsArray != null) {
      for (int i = 0; i < activity.textsArray.length(); i++) {
        try {
          String replaced;
          if (activity.replacedValues != null && activity.replacedValues.size() != 0) {
            replaced = result.replace(
                    activity.textsArray.getJSONObject(i).getString("replace_key"),
                    activity.replacedValues.get(i)
            );
          } else {
            replaced = result.replace(activity.textsArray.getJSONObject(i).getString("replace_key"), "");
          }
          result = replaced;
        } catch (JSONException e) {
          Log.getStackTraceString(e);
        }
      }
    }
    // {pythonf} is replaced last, after the text keys.
    return result.replace("{pythonf}", "fade");
  }
  
  // Reads a whole file into one string without line breaks, or "" on failure
  public static String readFileContent(VideoEditorActivity activity, String path) {
    String content;
    try {
      FileInputStream inputStream = new FileInputStream(new File(path));
      BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream));
      StringBuilder builder = new StringBuilder();
      while (true) {
        String line = reader.readLine();
        if (line == null) {
          break;
        }
        builder.append(line);
      }
      inputStream.close();
      return builder.toString();
    } catch (Exception e) {
      e.printStackTrace();
      // On any failure this returns "", and new JSONObject("") in LoadConfigTask then throws, so
      // pythonJson is not set.
      content = "";
    }
    return content;
  }
  
  // Converts a progress time in milliseconds to a percentage of the video duration
  public static int getProgressPercent(VideoEditorActivity activity, int time) {
    // time is in milliseconds and duration in whole seconds. For duration "30" and time 15000:
    // 15000 / 30 = 500, × 100 = 50000, / 1000 = 50 percent.
    int percent = (int) ((float) time / Integer.parseInt(activity.duration) * 100.0F / 1000.0F);
    // Caps the result at 100 for times past the stated duration.
    return percent >= 100 ? 100 : percent;
  }
  
  // Replaces the template placeholders in a command part
  public static String replacePythonTokens(VideoEditorActivity activity, String value) {
    // Same substitutions as replaceTokens, but without {folder_path} and the text replace keys;
    // buildCommand uses it for every argument array except "r", "mu", "i" and "ke".
    return value.replace("{pythoncomplex}", "filter_complex").replace("{pythonmerge}", "alphamerge")
            .replace("{pythono}", "overlay").replace("{pythonz}", "zoom").replace("{pythonf}", "fade");
  }
  
  /**
   * These static helpers take the activity as a parameter and read or write its fields; the set
   * helpers return the value they stored.
   */
  public static ArrayList getStaticInputs(VideoEditorActivity activity) {
    return activity.staticInputs;
  }
  
  /**
   * Returns its argument unchanged; buildCommand ignores the result.
   */
  public static String passThrough(VideoEditorActivity activity, String value) {
    return value;
  }
  
  public static boolean isMusicChanged(VideoEditorActivity activity) {
    return activity.musicChanged;
  }
  
  public static boolean isWatermarkRemoved(VideoEditorActivity activity) {
    return activity.watermarkRemoved;
  }
  
  // Getter methods
  public static String getWatermarkPath(VideoEditorActivity activity) {
    return activity.watermarkPath;
  }
  
  public static String getColorKey(VideoEditorActivity activity) {
    return activity.colorKey;
  }
  
  public static String[] getCommandArray(VideoEditorActivity activity) {
    return activity.commandArray;
  }
  
  public static String[] setCommandArray(VideoEditorActivity activity, String[] value) {
    return (activity.commandArray = value);
  }
  
  public static String setOutputPath(VideoEditorActivity activity, String value) {
    return (activity.outputPath = value);
  }
  
  public static ArrayList getCommandList(VideoEditorActivity activity) {
    return activity.commandList;
  }
  
  public static ArrayList setCommandList(VideoEditorActivity activity, ArrayList value) {
    return (activity.commandList = value);
  }
  
  public static String getInputFolder(VideoEditorActivity activity) {
    return activity.inputFolder;
  }
  
  public static ArrayList getMediaItems(VideoEditorActivity activity) {
    return activity.mediaItems;
  }
  
  public static JSONObject getPythonJson(VideoEditorActivity activity) {
    return activity.pythonJson;
  }
  
  /**
   * Shows the watermark-choice dialog; watermarkRemoved, which buildCommand reads, is not changed
   * here.
   */
  public void removeWaterMark(View view) {
    // Create dialog
    AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(hostActivity);
    ViewGroup contentView = hostActivity.findViewById(android.R.id.content);
    View dialogView = LayoutInflater
            .from(hostActivity)
            .inflate(
                    R.layout.remove_water_mark_dialog,
                    contentView,
                    false
            );
    dialogBuilder.setView(dialogView);
    watermarkDialog = dialogBuilder.create();
    // Back and outside taps are turned off, so the dialog closes only through its two buttons.
    watermarkDialog.setCancelable(false);
    watermarkDialog.setCanceledOnTouchOutside(false);
    watermarkDialog
            .getWindow()
            .setBackgroundDrawableResource(android.R.color.transparent);
    watermarkDialog.show();
    
    // Set watermark buttons
    Button cancelButton = dialogView.findViewById(R.id.btn_cancel);
    Button watchButton = dialogView.findViewById(R.id.btn_watch);
    // The watermark row comes from the activity's layout, not from the dialog, so the cancel
    // listener can change it in the editor screen.
    RelativeLayout watermarkLayout = findViewById(R.id.llRemoveWatermark);
    TextView titleText = dialogView.findViewById(R.id.tv_title);
    TextView descriptionText = dialogView.findViewById(R.id.decription);
    
    // Set click listeners
    cancelButton.setOnClickListener(
            new DoneClickListener(
                    this,
                    cancelButton,
                    watermarkLayout
            )
    );
    // The watch button gets both buttons and both text views, so its listener can update the
    // dialog's contents.
    watchButton.setOnClickListener(
            new AdGateClickListener(
                    this,
                    watchButton,
                    cancelButton,
                    titleText,
                    descriptionText
            )
    );
  }
  
  /**
   * Only the change-music and selected buttons act; any other view id returns at once.
   */
  public void ChangeMusic(View view) {
    Intent intent;
    // Handle different button clicks
    switch (view.getId()) {
      case R.id.change_music:
        // Open the music picker, or reset the music if one was chosen
        if (changeMusicButton.getText().equals("Change Music")) {
          intent = new Intent(this, ChangeMusicActivity.class);
        } else {
          // Reset music
          musicChanged = false;
          selectedMusicButton.setVisibility(View.GONE);
          changeMusicButton.setText("Change Music");
          return;
        }
        break;
      
      case R.id.selected:
        // Tapping the selected-music button always opens the picker, so the user can choose
        // another track.
        intent = new Intent(this, ChangeMusicActivity.class);
        break;
      
      default:
        return;
    }
    // Request code 100 routes the result to the music branch of onActivityResult; the template
    // folder is passed as "filepath".
    startActivityForResult(
            intent.putExtra(
                    "filepath",
                    inputFolder
            ),
            100
    );
  }
  
  @Override
  public void onNewIntent(Intent intent) {
    super.onNewIntent(intent);
    // Releases the player. onStart builds a new one the next time the activity starts.
    player.release();
  }
  
  @Override
  public void onPause() {
    super.onPause();
    pausePlayer();
  }
  
  @Override
  public void onResume() {
    super.onResume();
    // Each return to the foreground marks the editor ready to export.
    readyToExport = true;
  }
  
  @Override
  public void onStop() {
    super.onStop();
    // Releasing in onStop pairs with building a new player in onStart, so one player exists per
    // start/stop cycle.
    player.release();
  }
  
  public void pausePlayer() {
    // Pauses without releasing; the playback-state call's result is not used.
    player.setPlayWhenReady(false);
    player.getPlaybackState();
  }
  
  /**
   * Holds only the enclosing activity; an instance is passed to the image adapter in onCreate.
   */
  public class ImageClickListener {
    public final VideoEditorActivity activity = VideoEditorActivity.this;
  }
  
  @SuppressLint("StaticFieldLeak")
  public class LoadConfigTask extends AsyncTask<String, Void, String> {
    
    public final VideoEditorActivity activity;

    public LoadConfigTask(VideoEditorActivity activity) {
      this.activity = activity;
    }
    
    @Override
    public String doInBackground(String... params) {
      try {
        // An unreadable file becomes "", the JSONObject constructor throws, and the outer catch
        // ends the task with all three fields unset.
        String content = readFileContent(VideoEditorActivity.this, params[0]);
        pythonJson = new JSONObject(content);
        
        // Collect the image inputs
        JSONArray imagesArray = pythonJson.getJSONArray("images");
        for (int i = 0; i < imagesArray.length(); i++) {
          JSONObject imageObj = imagesArray.getJSONObject(i);
          String folder = inputFolder;
          String separator = File.separator;
          String name = imageObj.getString("name");
          // Stores each image's name, width, height, full path under the template folder, and its
          // raw prefix and postfix arrays; buildCommand later reads the postfix from here.
          mediaItems.add(
                  new LyricData(
                          imageObj.getString("name"),
                          imageObj.getInt("w"),
                          imageObj.getInt("h"),
                          folder + separator + name,
                          imageObj.getJSONArray("prefix"),
                          imageObj.getJSONArray("postfix")
                  )
          );
        }
        JSONObject videoObj = pythonJson.getJSONObject("video");
        // The parsed value is discarded; a duration that is not a number throws here, and the
        // outer catch then skips loading the texts.
        Double.parseDouble(videoObj.getString("duration"));
        
        // Collect the editable texts
        try {
          // A template without "texts" throws here; the inner catch keeps the images already
          // loaded.
          textsArray = pythonJson.getJSONArray("texts");
          if (textsArray != null && textsArray.length() > 0) {
            // One "text" entry for all texts together goes after every image entry, which keeps
            // image indices aligned with configJson's images array.
            mediaItems.add(new LyricData("text", textsArray));
            for (int i = 0; i < textsArray.length(); i++) {
              Log.println(Log.ASSERT, "asdas", textsArray.getJSONObject(i).getString("label"));
              // Resets each text's user value and its date and time parts to "" and 0 before the
              // user edits them.
              textsArray.getJSONObject(i).put("replaced_value", "");
              textsArray.getJSONObject(i).put("date", 0);
              textsArray.getJSONObject(i).put("month", 0);
              textsArray.getJSONObject(i).put("year", 0);
              textsArray.getJSONObject(i).put("hour", 0);
              textsArray.getJSONObject(i).put("minutes", 0);
            }
          }
        } catch (Exception e) {
          Log.getStackTraceString(e);
        }
      } catch (Exception e) {
        Log.getStackTraceString(e);
      }
      return null;
    }
    
    @Override
    public void onPostExecute(String result) {
      // Views are touched here, on the UI thread, once the texts are read
      if (textsArray != null && textsArray.length() > 0) {
        addTextCard.setVisibility(View.VISIBLE);
        // The listener receives this task and the activity.
        addTextCard.setOnClickListener(new EditDialogClickListener(this, VideoEditorActivity.this));
      }
    }
    
    @Override
    public void onPreExecute() {
      super.onPreExecute();
    }
  }
  
  @SuppressLint("StaticFieldLeak")
  public class BuildCommandTask extends AsyncTask<Void, Void, Void> {
    @Override
    public void onPreExecute() {
      // No setup needed
    }
    
    /**
     * Builds and starts the FFmpeg run on the task's worker thread, so the file and JSON work here
     * stays off the UI thread.
     */
    @Override
    public Void doInBackground(Void... voids) {
      buildCommand();
      return null;
    }
    
    // Generates the FFmpeg command and runs it
    @SuppressLint({
            "SdCardPath",
            "WrongConstant",
            "NewApi"
    })
    public Void buildCommand() {
      // Output goes to <base>/<app name>/video_<dd_MM_yyyy_HH_mm_ss>.mp4; names have one-second
      // resolution, so two exports in the same second get the same path.
      String outputPath;
      try {
        File outputDirectory;
        // From Android 11 (R) the base is the app's external cache directory; before that, it is
        // the app's folder under external storage.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
          outputDirectory = new File(getExternalCacheDir().getAbsolutePath());
        } else {
          outputDirectory = new File(
                  Environment.getExternalStorageDirectory(),
                  "Android/data/com.jaltenor.lyricalvideo"
          );
        }
        SimpleDateFormat dateFormat = new SimpleDateFormat("dd_MM_yyyy_HH_mm_ss");
        String timestamp = dateFormat.format(Calendar.getInstance().getTime());
        outputPath = outputDirectory.getAbsolutePath()
                + "/"
                + getResources().getString(R.string.app_name)
                + "/video_"
                + timestamp
                + ".mp4";
        
        // Create output directory
        File appOutputDirectory;
        // Creates the same <base>/<app name> directory the output path points into, so FFmpeg can
        // write there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
          appOutputDirectory = new File(
                  getExternalCacheDir() + "/" + getResources().getString(R.string.app_name)
          );
        } else {
          appOutputDirectory = new File(
                  Environment.getExternalStorageDirectory(),
                  "Android/data/com.jaltenor.lyricalvideo/" + getResources().getString(R.string.app_name)
          );
        }
        if (!appOutputDirectory.exists()) {
          appOutputDirectory.mkdirs();
        }
        
        // Initialize command list
        setCommandList(VideoEditorActivity.this, new ArrayList<>());
        
        // Check if python.json exists; any failure below runs the export's error path instead
        File pythonFile = new File(getInputFolder(VideoEditorActivity.this) + "/python.json");
        try {
          // Opening python.json is only an existence check; if it fails, the catch below posts
          // ExportFailRunnable to the UI thread and ends the export.
          FileInputStream fileInputStream = new FileInputStream(pythonFile);
          try {
            // Add "e" parameters to command
            JSONArray eArray = configJson.getJSONArray("e");
            if (eArray.length() != 0) {
              for (int i = 0; i < eArray.length(); i++) {
                getCommandList(VideoEditorActivity.this).add(
                        replacePythonTokens(
                                VideoEditorActivity.this,
                                eArray.getString(i)
                        )
                );
              }
            }
            
            // Add media items to command
            for (int i = 0; i < getMediaItems(VideoEditorActivity.this).size(); i++) {
              // Skips the single "text" entry; because the image entries come first in file order,
              // index i also selects configJson images[i] and categoryNames[i].
              if (!((LyricData) getMediaItems(VideoEditorActivity.this).get(i)).getTitle().equals("text")) {
                Log.println(
                        Log.ASSERT,
                        "cdas",
                        (((LyricData) getMediaItems(VideoEditorActivity.this).get(i)).getTitle().equals("text") != true) + ""
                );
                
                // Process prefix array
                JSONArray prefix = configJson.getJSONArray("images")
                        .getJSONObject(i).getJSONArray("prefix");
                for (int j = 0; j < prefix.length(); j++) {
                  getCommandList(VideoEditorActivity.this).add(prefix.getString(j));
                }
                
                // Add image path
                getCommandList(VideoEditorActivity.this).add(MainActivity.categoryNames[i]);
                
                // Process postfix array
                if (((LyricData) getMediaItems(VideoEditorActivity.this).get(i)).getPostfix().length() != 0) {
                  for (int j = 0; j < ((LyricData) getMediaItems(VideoEditorActivity.this).get(i)).getPostfix().length(); j++) {
                    getCommandList(VideoEditorActivity.this).add(
                            replacePythonTokens(
                                    VideoEditorActivity.this,
                                    ((LyricData) getMediaItems(VideoEditorActivity.this).get(i)).getPostfix().getString(j)
                            )
                    );
                  }
                }
              }
            }
            
            // Process static inputs from python.json
            JSONArray staticInputsArray = getPythonJson(VideoEditorActivity.this)
                    .getJSONArray("static_inputs");
            for (int i = 0; i < staticInputsArray.length(); i++) {
              JSONObject inputObj = staticInputsArray.getJSONObject(i);
              getStaticInputs(VideoEditorActivity.this).add(
                      new LyricSegment(
                              inputObj.getString("name"),
                              getInputFolder(VideoEditorActivity.this) + File.separator + inputObj.getString("name"),
                              inputObj.getJSONArray("prefix"),
                              inputObj.getJSONArray("postfix")
                      )
              );
              
              passThrough(
                      VideoEditorActivity.this,
                      ((LyricSegment) getStaticInputs(VideoEditorActivity.this).get(0)).getPath()
              );
              
              // Process prefix array
              if (((LyricSegment) getStaticInputs(VideoEditorActivity.this).get(i)).getPrefix().length() != 0) {
                for (int j = 0; j < ((LyricSegment) getStaticInputs(VideoEditorActivity.this).get(i)).getPrefix().length(); j++) {
                  getCommandList(VideoEditorActivity.this).add(
                          replacePythonTokens(
                                  VideoEditorActivity.this,
                                  ((LyricSegment) getStaticInputs(VideoEditorActivity.this).get(i)).getPrefix().getString(j)
                          )
                  );
                  Log.println(
                          Log.ASSERT,
                          "1",
                          replacePythonTokens(
                                  VideoEditorActivity.this,
                                  ((LyricSegment) getStaticInputs(VideoEditorActivity.this).get(i)).getPrefix().getString(j)
                          )
                  );
                }
              }
              
              // Process path (video or image)
              if (isMusicChanged(VideoEditorActivity.this)) {
                if (((LyricSegment) getStaticInputs(VideoEditorActivity.this).get(i)).getPath().endsWith(".mp4")) {
                  if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    getCommandList(VideoEditorActivity.this).add(
                            getExternalCacheDir()
                                    + "/" + getString(R.string.app_name)
                                    + "/.background_video.mp4"
                    );
                  } else {
                    getCommandList(VideoEditorActivity.this).add(
                            Environment.getExternalStorageDirectory()
                                    + "/" + getString(R.string.app_name)
                                    + "/.background_video.mp4"
                    );
                  }
                } else {
                  getCommandList(VideoEditorActivity.this).add(
                          ((LyricSegment) getStaticInputs(VideoEditorActivity.this).get(i)).getPath()
                  );
                }
              } else {
                Log.println(
                        Log.ASSERT,
                        "2",
                        ((LyricSegment) getStaticInputs(VideoEditorActivity.this).get(i)).getPath()
                );
                getCommandList(VideoEditorActivity.this).add(
                        ((LyricSegment) getStaticInputs(VideoEditorActivity.this).get(i)).getPath()
                );
              }
              
              // Process postfix array
              if (((LyricSegment) getStaticInputs(VideoEditorActivity.this).get(i)).getPostfix().length() != 0) {
                for (int j = 0; j < ((LyricSegment) getStaticInputs(VideoEditorActivity.this).get(i)).getPostfix().length(); j++) {
                  getCommandList(VideoEditorActivity.this).add(
                          replacePythonTokens(
                                  VideoEditorActivity.this,
                                  ((LyricSegment) getStaticInputs(VideoEditorActivity.this).get(i)).getPostfix().getString(j)
                          )
                  );
                  Log.println(
                          Log.ASSERT,
                          "2",
                          replacePythonTokens(
                                  VideoEditorActivity.this,
                                  ((LyricSegment) getStaticInputs(VideoEditorActivity.this).get(i)).getPostfix().getString(j)
                          )
                  );
                }
              }
            }
            
            // Add watermark unless it was removed
            if (!isWatermarkRemoved(VideoEditorActivity.this)) {
              getCommandList(VideoEditorActivity.this).add("-i");
              getCommandList(VideoEditorActivity.this).add(
                      getWatermarkPath(VideoEditorActivity.this)
              );
            }
            
            // Process "m" parameters
            JSONArray mArray = getPythonJson(VideoEditorActivity.this).getJSONArray("m");
            if (mArray.length() != 0) {
              for (int i = 0; i < mArray.length(); i++) {
                getCommandList(VideoEditorActivity.this).add(
                        replacePythonTokens(
                                VideoEditorActivity.this,
                                mArray.getString(i)
                        )
                );
              }
            }
            
            // Add filter options depending on the color key
            if (getColorKey(VideoEditorActivity.this).equals("")) {
              JSONArray rawkOptions = getPythonJson(VideoEditorActivity.this).getJSONArray(
                      isWatermarkRemoved(VideoEditorActivity.this) ? "mu" : "r"
              );
              if (rawkOptions.length() != 0) {
                for (int i = 0; i < rawkOptions.length(); i++) {
                  getCommandList(VideoEditorActivity.this).add(
                          replaceTokens(
                                  VideoEditorActivity.this,
                                  rawkOptions.getString(i)
                          )
                  );
                }
              }
            } else {
              // With a color key set, the filter comes from "i" or "ke", also with the folder path
              // and the texts filled in.
              JSONArray iArr = getPythonJson(VideoEditorActivity.this).getJSONArray(
                      isWatermarkRemoved(VideoEditorActivity.this) ? "ke" : "i"
              );
              if (iArr.length() != 0) {
                for (int i = 0; i < iArr.length(); i++) {
                  getCommandList(VideoEditorActivity.this).add(
                          replaceTokens(
                                  VideoEditorActivity.this,
                                  iArr.getString(i)
                          )
                  );
                }
              }
            }
            
            // Add second set of color key options if present
            if (!getColorKey(VideoEditorActivity.this).equals("")) {
              JSONArray rwkOptions = getPythonJson(VideoEditorActivity.this).getJSONArray(
                      isWatermarkRemoved(VideoEditorActivity.this) ? "sh" : "o"
              );
              if (rwkOptions.length() != 0) {
                for (int i = 0; i < rwkOptions.length(); i++) {
                  getCommandList(VideoEditorActivity.this).add(
                          replacePythonTokens(
                                  VideoEditorActivity.this,
                                  rwkOptions.getString(i)
                          )
                  );
                }
              }
            }
            
            // Process "d" parameters
            JSONArray gArray = getPythonJson(VideoEditorActivity.this).getJSONArray("d");
            if (gArray.length() != 0) {
              for (int i = 0; i < gArray.length(); i++) {
                getCommandList(VideoEditorActivity.this).add(
                        replacePythonTokens(
                                VideoEditorActivity.this,
                                gArray.getString(i)
                        )
                );
              }
            }
            
            // Add audio codec options if needed
            if (getColorKey(VideoEditorActivity.this).equals("")) {
              getCommandList(VideoEditorActivity.this).add("-c:a");
              getCommandList(VideoEditorActivity.this).add("copy");
            }
            
            // Add quality parameters
            getCommandList(VideoEditorActivity.this).add("-flags");
            getCommandList(VideoEditorActivity.this).add("+global_header");
            getCommandList(VideoEditorActivity.this).add("-qscale:v");
            getCommandList(VideoEditorActivity.this).add("3");
            getCommandList(VideoEditorActivity.this).add(outputPath);
          } catch (Exception e) {
            String errorMessage = "" + e;
            runOnUiThread(new ExportFailRunnable(VideoEditorActivity.this));
            return null;
          }
        } catch (Exception e) {
          String errorMessage = "" + e;
          runOnUiThread(new ExportFailRunnable(VideoEditorActivity.this));
          return null;
        }
      } catch (Exception e) {
        e.printStackTrace();
        return null;
      }
      
      try {
        // Convert command list to array
        setCommandArray(
                VideoEditorActivity.this,
                new String[getCommandList(VideoEditorActivity.this).size()]
        );
        setCommandArray(
                VideoEditorActivity.this,
                (String[]) getCommandList(VideoEditorActivity.this)
                        .toArray(getCommandArray(VideoEditorActivity.this))
        );
        
        // Set output path
        setOutputPath(VideoEditorActivity.this, outputPath);
        
        // Check if command array is empty
        if (getCommandArray(VideoEditorActivity.this).length != 0) {
          Log.println(
                  Log.ASSERT,
                  "command",
                  Arrays.toString(getCommandArray(VideoEditorActivity.this))
          );
          // The command is started from this worker thread; the result and progress come back
          // through the callbacks registered in executeCommand.
          executeCommand(getCommandArray(VideoEditorActivity.this));
        } else {
          Toast.makeText(
                  getApplicationContext(),
                  "Command Empty",
                  Toast.LENGTH_SHORT
          ).show();
        }
      } catch (Exception e) {
        e.printStackTrace();
      }
      
      return null;
    }
  }
}
