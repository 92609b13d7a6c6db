/*
 * Shows a swipeable preview of status media files, starting at the "pos" index, taking its paths
 * from one of two adapters' lists as chosen by the "isSaved" extra. Each page is a
 * MediaShowFragment built from one path. onStatusItemClick routes button clicks by view id, and
 * every action works on the path at the pager's current item: share it, send it to one fixed app
 * package, copy it into an app folder and register it with the media store, or delete it. The
 * pager, the adapter and mediaPaths have to stay in step, because the adapter reads that same list
 * for its count and its pages.
 */
package com.jaltenor.lyricalvideo.status;

import android.content.ActivityNotFoundException;
import android.content.ContentValues;
import android.content.Intent;
import android.database.DataSetObserver;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.fragment.app.Fragment;

import com.jaltenor.lyricalvideo.R;

import app.status.ui.PreviewBackListener;
import app.status.ui.adapters.RecentStatusAdapter;
import app.status.ui.adapters.SavedStatusAdapter;
import app.status.ui.fragments.MediaShowFragment;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class StatusPreviewActivity extends AppCompatActivity {

    /**
     * This refers to the chosen adapter's static paths list itself, not a copy, so removing an
     * entry here also removes it from that field.
     */
    public List<String> mediaPaths;
    public Uri shareUri;
    public MediaPagerAdapter adapter;
    public ViewPager pager;
    public int startPosition;
    public ImageView backButton;
    public LinearLayout downloadButton;
    public LinearLayout deleteButton;

    /**
     * Ids that match no case do nothing. Each case indexes mediaPaths with the pager's current
     * item, so that index has to exist in the list.
     */
    public void onStatusItemClick(View view){
        switch (view.getId()){
            case R.id.share:{
                // The URI is parsed straight from the stored path string, and the MIME type is
                // always image/jpeg.
                shareUri = Uri.parse(mediaPaths.get(pager.getCurrentItem()));
                Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                sharingIntent.setType("image/jpeg");
                sharingIntent.putExtra(Intent.EXTRA_STREAM, shareUri);
                startActivity(Intent.createChooser(sharingIntent, "Share Image Using"));
                break;
            }

            case R.id.set_status:{
                Uri uri = Uri.parse(mediaPaths.get(pager.getCurrentItem()));
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_SEND);
                // Because the intent is limited to one package, no chooser appears. If that app is
                // missing, startActivity throws ActivityNotFoundException, which is caught here
                // and shown as a toast instead of crashing.
                intent.setPackage("com.whatsapp");
                intent.putExtra(Intent.EXTRA_STREAM, uri);
                intent.setType("image/jpeg");
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                try {
                    startActivity(intent);
                } catch (ActivityNotFoundException ex) {
                    Toast.makeText(this, "Whatsapp have not been installed.", Toast.LENGTH_SHORT).show();
                }

                break;
            }

            case R.id.download:{
                String mainDir = Environment.getExternalStorageDirectory() + "/" + getString(R.string.app_name) +"/WhatsApp Status";
                File from = new File(mediaPaths.get(pager.getCurrentItem()));

                File saveDir = new File(mainDir);

                String name = from.getName();
                // The folder is created before the copy so that the copy has a target; mkdirs
                // returns false without throwing when the folder already exists.
                saveDir.mkdirs();
                String result = "Saved";
                try {
                    try {
                        // copyFileToDirectory keeps the source file name, so the DATA column below
                        // points at saveDir plus that same name. The media store row is inserted
                        // only when the copy did not throw.
                        org.apache.commons.io.FileUtils.copyFileToDirectory(from, saveDir);
                        ContentValues values = new ContentValues();

                        // The taken date is set to the save time, not to the source file's time.
                        values.put(MediaStore.Images.Media.DATE_TAKEN, System.currentTimeMillis());
                        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
                        values.put(MediaStore.MediaColumns.DATA, saveDir.toString() + "/" + name);
                        this.getApplicationContext().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                    } catch (IOException e) {
                        e.printStackTrace();
                        result = "Not saved";
                    }
                }finally {
                    // Shown either way: "Saved", or "Not saved" when the copy failed.
                    Toast.makeText(getApplicationContext(), result, Toast.LENGTH_SHORT).show();
                }

                break;
            }

            case R.id.delete:{

                // Guards against an empty list before indexing with the current item.
                if(mediaPaths.size() > 0) {
                    File statusFile = new File(mediaPaths.get(pager.getCurrentItem()));
                    // Deletion tries up to three routes in order, each only while the file still
                    // exists: delete through the path as given, then through the canonical path,
                    // then Context.deleteFile with the bare name, which works inside the app's
                    // private files directory.
                    statusFile.delete();
                    if (statusFile.exists()) {
                        try {
                            statusFile.getCanonicalFile().delete();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }finally {
                            if (statusFile.exists())
                                getApplicationContext().deleteFile(statusFile.getName());
                        }
                    }
                    Toast.makeText(this , "Deleted" , Toast.LENGTH_SHORT).show();
                    int pos = pager.getCurrentItem();
                    // The entry is removed by index, and the same list backs the adapter's count.
                    mediaPaths.remove(pos);
                    // tell the pager that its data set changed
                    adapter.notifyDataSetChanged();
                    pager.setAdapter(adapter);
                    // Example: with 3 paths and index 2 (the last) showing, the size after removal
                    // is 2, and since 2 >= 2 the pager moves to index 1; at index 0, 0 < 2, so it
                    // stays at 0, which now shows the next file.
                    if(pos >= mediaPaths.size()){
                        pager.setCurrentItem(pos-1);
                    }else{
                        pager.setCurrentItem(pos);
                    }
                    // Once the last path is gone there is nothing left to preview, so the activity
                    // closes.
                    if(mediaPaths.size() == 0){
                        StatusPreviewActivity.this.finish();
                    }
                }

                break;
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        getWindow().setStatusBarColor(Color.BLACK);

        setContentView(R.layout.activity_status_preview);

        downloadButton = findViewById(R.id.download);
        deleteButton = findViewById(R.id.delete);
        pager = findViewById(R.id.showItemsviewPager);
        backButton = findViewById(R.id.back);

        backButton.setOnClickListener(new PreviewBackListener(StatusPreviewActivity.this));

        startPosition = getIntent().getIntExtra("pos", 0);
        // In saved mode both the download and delete buttons are hidden; otherwise only download
        // is shown.
        if(getIntent().getBooleanExtra("isSaved", false)){
            downloadButton.setVisibility(View.GONE);
            deleteButton.setVisibility(View.GONE);

            mediaPaths = new ArrayList<>();
            mediaPaths = SavedStatusAdapter.paths;
        }else{
            mediaPaths = new ArrayList<>();
            mediaPaths = RecentStatusAdapter.paths;
            deleteButton.setVisibility(View.GONE);
            downloadButton.setVisibility(View.VISIBLE);
        }
        adapter = new MediaPagerAdapter(getSupportFragmentManager());
        pager.setAdapter(adapter);
        pager.setCurrentItem(startPosition);
    }

    /**
     * An inner, non-static class, so it reads the activity's current mediaPaths directly.
     */
    public class MediaPagerAdapter extends FragmentPagerAdapter {

        public MediaPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Each call builds a new fragment and passes the path in its arguments under the key
            // "data".
            String path = mediaPaths.get(position);
            Fragment fragment = new MediaShowFragment();
            Bundle bundle = new Bundle();
            bundle.putString("data", path);
            fragment.setArguments(bundle);
            return fragment;
        }

        @Override
        public int getCount() {
            // The count is read from the live list, so after a removal and notifyDataSetChanged
            // the pager sees the new size.
            return mediaPaths.size();
        }
    }
}
