/*
 * Lets the user fill a template's slots in one of two ways: by cropping one gallery image per
 * slot, or by trimming and muting one video. onCreate reads the template's python.json into
 * MainActivity's static slot arrays and starts a background loader whose albums reach
 * albumListener. The media grid calls mediaSelectListener on a tap. An image tap opens uCrop with
 * request code 0, and a video tap opens VideoCropActivity with request code 324. onActivityResult
 * then stores the crop in the current slot or strips the trimmed clip's audio.
 */
package com.jaltenor.lyricalvideo.mediaPicker;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.jaltenor.lyricalvideo.MainActivity;
import com.jaltenor.lyricalvideo.R;
import com.jaltenor.lyricalvideo.activity.VideoEditorActivity;
import com.yalantis.ucrop.UCrop;
import com.yalantis.ucrop.UCropActivity;

import app.picker.BackClickListener;
import app.picker.MediaLoader;
import app.picker.MediaScanTask;
import app.picker.MuteVideoCallback;
import app.picker.OpenEditorClickListener;
import app.picker.adapter.AlbumAdapter;
import app.picker.adapter.MediaAdapter;
import app.picker.adapter.SelectMediaAdapter;
import app.callback.EventCallback;
import app.callback.ItemsCallback;
import app.model.Record;
import app.parcel.Defaults;
import app.parcel.MediaItem;

import lib.ffmpeg.runner.FFmpegRunner;
import lib.util.check.ArgumentChecks;

import java.io.File;
import java.io.FileInputStream;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

public class MediaPickerActivity extends AppCompatActivity {
    public RecyclerView albumRecyclerView, mediaRecyclerView, selectedRecyclerView;
    public TextView totalImageText;
    public Button doneButton;
    public ItemsCallback albumListener;
    public MediaAdapter mediaAdapter;
    public AlbumAdapter albumAdapter;
    /**
     * Column lists for MediaStore queries: both hold id, bucket id, bucket name, file path and
     * date taken, and they differ only in the last column (orientation for images, duration for
     * videos).
     */
    public static final String[] imageProjection = new String[]{MediaStore.Images.Media._ID, MediaStore.Images.Media.BUCKET_ID, MediaStore.Images.Media.BUCKET_DISPLAY_NAME, MediaStore.Images.Media.DATA, MediaStore.Images.Media.DATE_TAKEN, MediaStore.Images.Media.ORIENTATION};
    public static final String[] videoProjection = new String[]{MediaStore.Video.Media._ID, MediaStore.Video.Media.BUCKET_ID, MediaStore.Video.Media.BUCKET_DISPLAY_NAME, MediaStore.Video.Media.DATA, MediaStore.Video.Media.DATE_TAKEN, MediaStore.Video.Media.DURATION};

    public LottieAnimationView lottieAnimation;

    public SelectMediaAdapter selectedAdapter;
    /**
     * Slot indices in the order crops were saved; it is static and recreated in each onCreate.
     * Because currentIndex stops at the last slot, repeated crops there add the same index again.
     */
    public static ArrayList<Integer> selectedIndices;
    public EventCallback mediaSelectListener;
    /**
     * Minimum clip length text, taken from the template's video.duration or, in single-image mode,
     * from VideoEditorActivity.totalDuration; it is sent to the trim screen as its duration extra.
     */
    public String videoDuration;
    public boolean isImageMode;
    /**
     * Template slot that the next crop writes to; it starts at 0 and rises by one per saved crop
     * until it reaches the last index of MainActivity.categoryNames.
     */
    public int currentIndex = 0;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
        // 324 is the request code of the trim screen started from mediaSelectListener.
        if (requestCode == 324 && resultCode == RESULT_OK) {

            // The trim screen returns the trimmed file's path. The muted copy goes in the same
            // folder under a millisecond-stamped name, so each result gets its own file.
            String videoPath = data.getStringExtra("trimmed_video_path");


            File folderPath = new File(new File(videoPath).getParent() + "/videoa_" + System.currentTimeMillis() + ".mp4");

            // Builds "-i <in> -c copy -an <out>". Streams are copied without re-encoding and -an
            // drops the audio track, so the output is the same clip without sound.
            // MuteVideoCallback receives the output file.
            ArrayList<String> mutableCommand = new ArrayList<String>();
            mutableCommand.add("-i");
            mutableCommand.add(videoPath);
            mutableCommand.add("-c");
            mutableCommand.add("copy");
            mutableCommand.add("-an");
            mutableCommand.add(folderPath.getAbsolutePath());
            String[] command = mutableCommand.toArray(new String[mutableCommand.size()]);
            Log.println(Log.ASSERT, "commond", Arrays.toString(command));
            FFmpegRunner.execute(command, new MuteVideoCallback(this, folderPath));


        }
        // Request code 0 is the uCrop screen opened for image taps; its output URI comes back
        // under uCrop's OutputUri extra.
        if (requestCode == 0 && resultCode == RESULT_OK) {
            SelectMediaAdapter.animateFirst = true;
            if (!VideoEditorActivity.isSingleImage) {
                Uri bitmap = data.getParcelableExtra("com.yalantis.ucrop.OutputUri");
                // The crop replaces the current slot's template image path, so SelectMediaAdapter,
                // which is built over the same array, shows it after the refresh. For example,
                // with 3 slots and currentIndex 1, slot 1 is written and currentIndex becomes 2;
                // at 2 it stays 2, so another crop overwrites the last slot.
                MainActivity.categoryNames[currentIndex] = bitmap.getPath();
                this.selectedIndices.add(currentIndex);
                selectedAdapter.notifyDataSetChanged();
                this.selectedRecyclerView.setAdapter(this.selectedAdapter);
                if (MainActivity.categoryNames.length - 1 != currentIndex) {
                    currentIndex += 1;
                }
            } else {
                // In single-image mode the crop fills no slot; its path returns to the caller as
                // the "path" extra and the picker closes.
                Uri bitmap = data.getParcelableExtra("com.yalantis.ucrop.OutputUri");
                Intent intent = new Intent();
                intent.putExtra("path", bitmap.getPath());
                setResult(RESULT_OK, intent);
                finish();
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        setContentView(R.layout.activity_media_picker);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        TextView categoryName = (TextView) findViewById(R.id.cat_name);
        categoryName.setText("Select Media");

        lottieAnimation = findViewById(R.id.lottieAnimation);

        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_back_black);
        toolbar.setNavigationOnClickListener(new BackClickListener(this));
        selectedIndices = new ArrayList<Integer>();
        // isImage selects image mode (the default) or video mode, and filepath is the template
        // folder holding python.json. The id and video extras are only forwarded to the done
        // button's listener.
        isImageMode = getIntent().getBooleanExtra("isImage", true);
        String filePath = getIntent().getStringExtra("filepath");
        int selectedId = getIntent().getIntExtra("id", 0);
        String videoPath = getIntent().getStringExtra("video");

        // The file is mapped read-only and decoded with the platform default charset. Each
        // "images" entry defines one slot: its initial path is the folder plus the entry's name,
        // and templateNames keeps its size as "w,h" integers, so w "720" and h "1280" give
        // "720,1280".
        try (FileInputStream stream = new FileInputStream(filePath + "/python.json")) {
            FileChannel fc = stream.getChannel();
            MappedByteBuffer bb = fc.map(FileChannel.MapMode.READ_ONLY, 0, fc.size());
            String jsonString = Charset.defaultCharset().decode(bb).toString();

            JSONObject object = new JSONObject(jsonString);
            MainActivity.categoryNames = new String[object.getJSONArray("images").length()];
            MainActivity.templateNames = new String[MainActivity.categoryNames.length];
            for (int i = 0; i < object.getJSONArray("images").length(); i++) {
                MainActivity.categoryNames[i] = filePath + "/" + object.getJSONArray("images").getJSONObject(i).getString("name");
                MainActivity.templateNames[i] = Integer.parseInt(object.getJSONArray("images").getJSONObject(i).getString("w")) + "," + Integer.parseInt(object.getJSONArray("images").getJSONObject(i).getString("h"));
            }

            videoDuration = object.getJSONObject("video").getString("duration");
        } catch (Exception e) {
            Log.println(Log.ASSERT, "asdAJ", e.toString());
        }

        this.albumRecyclerView = (RecyclerView) findViewById(R.id.album_rv);

        this.mediaRecyclerView = (RecyclerView) findViewById(R.id.media_rv);
        this.totalImageText = (TextView) findViewById(R.id.totle_image);
        selectedRecyclerView = (RecyclerView) findViewById(R.id.select_media_rv);
        doneButton = (Button) findViewById(R.id.btn_done);

        LinearLayout linearLayout6 = findViewById(R.id.linearLayout6);

        // The loader gets the activity and runs on its own thread. Image mode asks for one image
        // per template slot, and video mode shows the minimum duration.
        if (isImageMode) {
            (new Thread(new MediaLoader(this))).start();
            totalImageText.setText("Pelase select " + MainActivity.categoryNames.length + " image");
        } else {
            (new Thread(new MediaScanTask(this))).start();
            totalImageText.setText("Please select video with minimum " + videoDuration + " seconds for best experience");
        }
        // Receives an album's records and rebuilds the media grid with three columns.
        // mediaSelectListener is read when onItems runs, not when this object is created, so the
        // adapter gets the listener assigned below once that assignment has happened.
        albumListener = new ItemsCallback() {
            @Override
            public void onItems(ArrayList<Record> items) {
                MediaPickerActivity.this.mediaRecyclerView.setLayoutManager(new GridLayoutManager(MediaPickerActivity.this, 3));
                mediaAdapter = new MediaAdapter(MediaPickerActivity.this, items, isImageMode, mediaSelectListener);
                MediaPickerActivity.this.mediaRecyclerView.setAdapter(MediaPickerActivity.this.mediaAdapter);
            }
        };

        // MediaAdapter calls this on a tap with the file path and whether the file is an image;
        // the id argument is not used here.
        mediaSelectListener = new EventCallback() {
            @Override
            public void onEvent(String imagePath, boolean isImage, int id) {
                if (isImage) {
                    Uri path = Uri.fromFile(new File(imagePath));
                    if (path != null) {
                        long cacheId = System.currentTimeMillis();
                        try {
                            // stored as "width,height" of the template slot
                            String[] ratio = (getIntent().hasExtra("ratio") ? getIntent().getStringExtra("ratio") : MainActivity.templateNames[currentIndex]).split(",");
                            Log.println(Log.ASSERT, "df", "" + Integer.parseInt(ratio[0]) + Integer.parseInt(ratio[1]));
                            // The crop target is a new JPEG in the app cache dir, and the slot's
                            // width and height become uCrop's fixed aspect ratio, so "9,16" locks
                            // the frame to 9:16. A malformed ratio throws NumberFormatException,
                            // which the catch only logs, and no crop screen opens.
                            Uri destination = Uri.fromFile(new File(getCacheDir() + "/image_" + cacheId + ".jpg"));
                            Intent intent = new Intent();
                            Bundle options = new Bundle();
                            options.putParcelable(UCrop.EXTRA_INPUT_URI, path);
                            options.putParcelable(UCrop.EXTRA_OUTPUT_URI, destination);
                            options.putFloat(UCrop.EXTRA_ASPECT_RATIO_X, Integer.parseInt(ratio[0]));
                            options.putFloat(UCrop.EXTRA_ASPECT_RATIO_Y, Integer.parseInt(ratio[1]));
                            Bundle compressOptions = new Bundle();
                            compressOptions.putString(UCrop.Options.EXTRA_COMPRESSION_FORMAT_NAME, Bitmap.CompressFormat.JPEG.name());
                            options.putAll(compressOptions);
                            intent.setClass(MediaPickerActivity.this, UCropActivity.class);
                            intent.putExtras(options);
                            MediaPickerActivity.this.startActivityForResult(intent, 0);
                        } catch (Exception ex) {
                            Log.println(Log.ASSERT, "asd", ex.toString());
                            ex.printStackTrace();
                        }

                    }
                } else {
                    // The trimmed output path is placed beside the source as video_<millis>.mp4
                    // and goes to the trim screen as the MediaItem's title, with trim type 1.
                    File folderPath = new File(new File(imagePath).getParent() + "/video_" + System.currentTimeMillis() + ".mp4");
                    MediaItem trimOption = new MediaItem();
                    trimOption.trimType = 1;
                    trimOption.title = folderPath.getAbsolutePath();

                    // Defaults.currentTag is shared static state; it carries the required duration
                    // that is also sent as the duration extra.
                    Defaults.currentTag = videoDuration;
                    Log.println(Log.ASSERT, "data", imagePath);
                    // Before launching the trimmer, each of these throws: a null or empty path, a
                    // negative start or end, trim type 4 without markers, or markers that are
                    // negative, reversed or equal. Nothing here catches them, so they propagate
                    // out of onEvent to its caller.
                    if (imagePath == null) {
                        throw new NullPointerException("VideoUri cannot be null.");
                    } else if (imagePath.isEmpty()) {
                        throw new IllegalArgumentException("VideoUri cannot be empty");
                    }
                    int trimType = trimOption.trimType;
                    ArgumentChecks.requireNonNull(trimType, "TrimType cannot be null");
                    if (trimOption.startMs < 0) {
                        throw new IllegalArgumentException("Cannot set min duration to a number < 1");
                    } else if (trimOption.endMs < 0) {
                        throw new IllegalArgumentException("Cannot set fixed duration to a number < 1");
                    } else if (trimType == 4 && trimOption.markers == null) {
                        throw new IllegalArgumentException("Used trim type is TrimType.MIN_MAX_DURATION.Give the min and max duration");
                    } else if (trimOption.markers != null) {
                        if (trimOption.markers[0] < 0 || trimOption.markers[1] < 0) {
                            throw new IllegalArgumentException("Cannot set min to max duration to a number < 1");
                        } else if (trimOption.markers[0] > trimOption.markers[1]) {
                            throw new IllegalArgumentException("Minimum duration cannot be larger than max duration");
                        } else if (trimOption.markers[0] == trimOption.markers[1]) {
                            throw new IllegalArgumentException("Minimum duration cannot be same as max duration.Use Fixed duration");
                        }
                    }
                    Intent intent = new Intent(MediaPickerActivity.this, VideoCropActivity.class);
                    intent.putExtra("trim_video_uri", imagePath);
                    intent.putExtra("trim_video_option", trimOption);
                    intent.putExtra("duration", Defaults.currentTag);
                    MediaPickerActivity.this.startActivityForResult(intent, 324);

                }
            }

        };


        // Single-image mode hides the selection strip and takes its duration from
        // VideoEditorActivity. Only the other branch builds selectedAdapter, and onActivityResult
        // uses it only when isSingleImage is false.
        if (VideoEditorActivity.isSingleImage) {
            linearLayout6.setVisibility(View.GONE);
            videoDuration = VideoEditorActivity.totalDuration;
        } else {
            // A single horizontal row over MainActivity.categoryNames, the same array that saved
            // crops overwrite.
            selectedRecyclerView.setLayoutManager(new GridLayoutManager(this, 1, RecyclerView.HORIZONTAL, false));
            selectedRecyclerView.setItemAnimator(new DefaultItemAnimator());
            selectedAdapter = new SelectMediaAdapter(MediaPickerActivity.this, MainActivity.categoryNames);
            selectedRecyclerView.setAdapter(selectedAdapter);
        }

        // The done listener receives the template folder, the id and the video path from the
        // intent.
        doneButton.setOnClickListener(new OpenEditorClickListener(this, filePath, selectedId, videoPath));
    }

    /**
     * Formats a length in milliseconds as mm:ss, or as hh:mm:ss once hours are non-zero; any
     * exception yields "00:00".
     */
    public String formatDuration(long duration) {
        try {
            long hours = TimeUnit.MILLISECONDS.toHours(duration);
            long minutes = TimeUnit.MILLISECONDS.toMinutes(duration) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toHours(duration));
            // For example, 125000 ms is 2 whole minutes and 125 whole seconds; 125 minus 120
            // leaves 5, and with 0 hours the result is "02:05".
            long seconds = TimeUnit.MILLISECONDS.toSeconds(duration) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(duration));
            if (hours == 0) {
                return String.format("%02d:%02d", minutes, seconds);
            }
            return String.format("%02d:%02d:%02d", hours, minutes, seconds);
        } catch (Exception e) {
            return "00:00";
        }

    }
}
