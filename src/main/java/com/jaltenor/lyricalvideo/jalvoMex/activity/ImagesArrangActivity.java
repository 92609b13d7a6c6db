/*
 * Shows the chosen photos in a three-column grid through SelectedImageAdapter and keeps the shared
 * MyApplication.imagePaths list in step with drags and edits. Each drag move and each edit result
 * with code 1001 for request 100, as EditImageActivity sends, writes into that static list, sets
 * MyApplication.stopRendering and notifies the adapter. While open, the activity sets the
 * application's isEditingImages flag, which finishOrContinue clears. When opened with
 * "extra_from_preview", back and finishOrContinue return RESULT_OK to the caller. Otherwise back
 * shows an ad and closes, and finishOrContinue opens VideoCreateActivity.
 */
package com.jaltenor.lyricalvideo.jalvoMex.activity;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.ItemTouchHelper;

import com.jaltenor.lyricalvideo.MyApplication;
import com.jaltenor.lyricalvideo.R;
import com.jaltenor.lyricalvideo.jalvoMex.view.EmptyRecyclerView;

import app.ads.AdHelper;
import app.jalvomex.handlers.ArrangClickListener;
import app.jalvomex.handlers.ArrangStartClickListener;
import app.jalvomex.picker.SelectedImageAdapter;

import java.util.ArrayList;
import java.util.List;

public class ImagesArrangActivity extends AppCompatActivity {
    public Toolbar toolbar;
    public EmptyRecyclerView imageRecycler;
    public SelectedImageAdapter imageAdapter;
    public TextView doneButton;
    public MyApplication app;
    /**
     * Read from "extra_from_preview" in onCreate; decides whether leaving returns a result or
     * starts the next screen.
     */
    public boolean fromPreview = false;
    public ItemTouchHelper.Callback touchCallback = new ItemTouchHelper.Callback() {
        @Override
        public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
            // Photos are dragged in any direction; swiping is off.
            return makeMovementFlags(ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT, 0);
        }

        /**
         * Moves the dragged photo in MyApplication.imagePaths, the list the grid shows. As after a
         * removal, the running render stops, so the preview renders the new order again.
         */
        @Override
        public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder from, RecyclerView.ViewHolder to) {
            int fromPosition = from.getAdapterPosition();
            int toPosition = to.getAdapterPosition();
            // Removes first and then inserts at the target index, so the items between shift by
            // one: [A, B, C] moving 0 to 2 becomes [B, C, A].
            MyApplication.imagePaths.add(toPosition, MyApplication.imagePaths.remove(fromPosition));
            MyApplication.stopRendering = true;
            imageAdapter.notifyItemMoved(fromPosition, toPosition);
            return true;
        }

        @Override
        public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
        }

        /** Rebinds the rows when the drag ends, so their edit and remove buttons get the new positions. */
        @Override
        public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
            super.clearView(recyclerView, viewHolder);
            imageAdapter.notifyDataSetChanged();
        }
    };

    @Override
    public void onActivityResult(int i2, int i3, Intent intent) {
        // The order of the checks matters: a cancelled result, such as EditImageActivity's back
        // key, fails on the result code first, so the intent is only dereferenced with code 1001.
        super.onActivityResult(i2, i3, intent);
        // Only request 100 with result code 1001 is handled. The returned path replaces the entry
        // at "position" in MyApplication.imagePaths. A missing "uri_new" becomes the text "null"
        // through String.valueOf.
        if (i2 == 100 && i3 == 1001 && intent.getExtras() != null) {
            String valueOf = String.valueOf(intent.getExtras().get("uri_new"));
            // A missing "position" reads as 0 and overwrites the first entry; the index must lie
            // within the list or set throws.
            int i4 = intent.getExtras().getInt("position");
            MyApplication.imagePaths.set(i4, valueOf);
            // As after a removal, the running render stops, so the preview renders the edit.
            MyApplication.stopRendering = true;
            SelectedImageAdapter selectedImageAdapter = imageAdapter;
            if (selectedImageAdapter != null) {
                selectedImageAdapter.notifyItemChanged(intent.getExtras().getInt("position"));
            }
        }
    }

    @Override
    public void onBackPressed() {
        if (fromPreview) {
            finishOrContinue();
        } else {
            // Outside the preview flow, back shows an ad and closes without going through
            // finishOrContinue, so isEditingImages stays set.
            AdHelper.showAd();
            finish();
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        setContentView(R.layout.activity_images_arrang);
        fromPreview = getIntent().getBooleanExtra("extra_from_preview", false);
        app = MyApplication.instance;
        app.isEditingImages = true;
        imageRecycler = findViewById(R.id.rvVideoAlbum);
        toolbar = findViewById(R.id.toolbar);
        doneButton = findViewById(R.id.done);
        toolbar.setNavigationIcon(R.drawable.ic_back_black);
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(new ArrangClickListener(this));
        doneButton.setOnClickListener(new ArrangStartClickListener(this));
        // 3 spans with orientation 1 (RecyclerView.VERTICAL), not reversed.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 3, 1, false);
        SelectedImageAdapter selectedImageAdapter = new SelectedImageAdapter(this);
        imageAdapter = selectedImageAdapter;
        imageRecycler.setLayoutManager(gridLayoutManager);
        imageRecycler.setItemAnimator(new DefaultItemAnimator());
        imageRecycler.setAdapter(imageAdapter);
        // Attaches the drag helper to the image list.
        new ItemTouchHelper(touchCallback).attachToRecyclerView(imageRecycler);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // onResume runs after onActivityResult, so this full rebind comes on top of the single-row
        // update there and also shows list changes made while the screen was away.
        SelectedImageAdapter selectedImageAdapter = imageAdapter;
        if (selectedImageAdapter != null) {
            selectedImageAdapter.notifyDataSetChanged();
        }
        // The flag is cleared before the ad is shown, so one ad appears per time the flag is set.
        if (MyApplication.isTokenFetched) {
            MyApplication.isTokenFetched = false;
            AdHelper.showAd();
        }
    }

    /**
     * With a preview origin it returns RESULT_OK (-1) and closes; otherwise it starts
     * VideoCreateActivity and stays in the back stack beneath it.
     */
    public final void finishOrContinue() {
        app.isEditingImages = false;
        if (fromPreview) {
            setResult(-1);
            finish();
            return;
        }
        startActivity(new Intent(this, VideoCreateActivity.class));
    }
}
