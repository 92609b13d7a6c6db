/*
 * Shows one photo, read from the "editImage" extra into ImagePathHolder.path, in a GPUImageView.
 * The user restyles it with one of nineteen presets from a sideways list or with five seek bars
 * for brightness, contrast, saturation, hue and blur. The view holds one filter at a time: each
 * preset pick and each seek-bar move installs a new filter object, so the latest choice replaces
 * earlier ones instead of stacking. Six panels share the screen and setPanelVisibility switches
 * between them, with each caller in this class showing one panel. When onPictureSaved runs, the
 * activity returns result 1001 with the imagePath field and the caller's "position", then closes.
 */
package com.jaltenor.lyricalvideo.jalvoMex.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.jalvomex.data.ImagePathHolder;
import app.jalvomex.filters.LutFilterFive;
import app.jalvomex.filters.LutFilterFour;
import app.jalvomex.filters.LutFilterOne;
import app.jalvomex.filters.LutFilterThree;
import app.jalvomex.filters.LutFilterTwo;
import app.jalvomex.handlers.EditBackClickListener;
import app.jalvomex.handlers.EditSaveClickListener;
import app.model2.Bucket;
import app.jalvomex.picker.FilterAdapter;

import com.jaltenor.lyricalvideo.R;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageBrightnessFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageContrastFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageGaussianBlurFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageHueFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageLookupFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageSaturationFilter;

import java.util.ArrayList;

import jp.co.cyberagent.android.gpuimage.GPUImageView;

/**
 * Acts as its own listener for the preset list, all five seek bars and picture saving, so the
 * callbacks below tell events apart by list position or view id.
 */
public class EditImageActivity extends AppCompatActivity implements FilterAdapter.FilterListener, SeekBar.OnSeekBarChangeListener, GPUImageView.OnPictureSavedListener {

    public ArrayList<Bucket> filters = new ArrayList<>();
    public FilterAdapter filterAdapter;
    public GPUImageView gpuImageView;
    public LinearLayoutManager layoutManager;
    public TextView doneButton;
    public RecyclerView filterRecycler;
    public String imagePath = "", pendingPath = "", tempPath = "";

    public LinearLayout brightnessLayout;
    public LinearLayout contrastLayout;
    public LinearLayout vignetteLayout;
    public LinearLayout filterLayout;
    public LinearLayout saturationLayout;
    public SeekBar brightnessSeekBar;
    public SeekBar contrastSeekBar;
    public SeekBar saturationSeekBar;
    public SeekBar vignetteSeekBar;
    public SeekBar sharpSeekBar;
    public LinearLayout sharpLayout;
    public TextView brightnessText;
    public TextView contrastText;
    public TextView sharpText;
    public TextView vignetteText;
    /**
     * Range and result of the last seek-bar mapping; each onProgressChanged call overwrites all
     * three before building its filter.
     */
    public float minValue;
    public float maxValue;
    public float currentValue;
    public TextView saturationText;

    @Override
    public void onBackPressed() {
        // Closes without setResult, so the caller gets a cancelled result and
        // ImagesArrangActivity, which acts only on code 1001, leaves its list as is.
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        setContentView(R.layout.activity_edit_image);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_back_black);
        toolbar.setNavigationOnClickListener(new EditBackClickListener(this));

        filterRecycler = (RecyclerView) findViewById(R.id.viewFilter_RecyclerView);
        doneButton = (TextView) findViewById(R.id.done);

        // Orientation 0 is LinearLayoutManager.HORIZONTAL, so the preset thumbnails scroll
        // sideways and are not reversed.
        layoutManager = new LinearLayoutManager(this, 0, false);
        filterRecycler.setLayoutManager(layoutManager);

        gpuImageView = findViewById(R.id.jpImage);
        gpuImageView.setScaleType(jp.co.cyberagent.android.gpuimage.GPUImage.ScaleType.CENTER_CROP);

        filterLayout = (LinearLayout) findViewById(R.id.linearFilter);
        brightnessLayout = (LinearLayout) findViewById(R.id.linearBrightness);
        contrastLayout = (LinearLayout) findViewById(R.id.linearContrast);
        vignetteLayout = (LinearLayout) findViewById(R.id.linearBlur);
        saturationLayout = (LinearLayout) findViewById(R.id.linearSaturation);
        sharpLayout = (LinearLayout) findViewById(R.id.linearSharp);
        brightnessText = (TextView) findViewById(R.id.textBrightness);
        contrastText = (TextView) findViewById(R.id.textcontrast);
        vignetteText = (TextView) findViewById(R.id.textVignette);
        saturationText = (TextView) findViewById(R.id.textSaturation);
        sharpText = (TextView) findViewById(R.id.textSharp);
        brightnessSeekBar = (SeekBar) findViewById(R.id.seekbarBrightness);
        contrastSeekBar = (SeekBar) findViewById(R.id.seekbarContrast);
        vignetteSeekBar = (SeekBar) findViewById(R.id.sbVigent);
        saturationSeekBar = (SeekBar) findViewById(R.id.seekbarSaturation);
        sharpSeekBar = (SeekBar) findViewById(R.id.seekbarSharp);

        // One listener serves all five bars; onProgressChanged tells them apart by view id.
        brightnessSeekBar.setOnSeekBarChangeListener((SeekBar.OnSeekBarChangeListener) this);
        contrastSeekBar.setOnSeekBarChangeListener((SeekBar.OnSeekBarChangeListener) this);
        vignetteSeekBar.setOnSeekBarChangeListener((SeekBar.OnSeekBarChangeListener) this);
        saturationSeekBar.setOnSeekBarChangeListener((SeekBar.OnSeekBarChangeListener) this);
        sharpSeekBar.setOnSeekBarChangeListener((SeekBar.OnSeekBarChangeListener) this);

        getIntent().getStringExtra("uri");

        if (getIntent().getExtras() != null) {
            Bundle bundle = getIntent().getExtras();

            // The static holder feeds both decodes below; with no extras it keeps whatever path it
            // last held.
            ImagePathHolder.path = bundle.getString("editImage");

        }
        // First pass reads only the image size, so no pixels are loaded; outWidth and outHeight
        // stay in options and are reused when the sample size is chosen.
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(ImagePathHolder.path, options);
        int realHeight = options.outHeight;
        int realWidth = options.outWidth;
        // Shrinks the on-screen box by a factor chosen from the original size. Both sides strictly
        // between 1000 and 2000 halves it, e.g. 1500 by 1200 becomes 750 by 600. Within 2000 with
        // one side over 1000 divides by 1.6, e.g. 1920 by 800 becomes 1200 by 500, and both sides
        // within 1000 stay as they are. For larger images, a side under 3000 divides by 3 (2500 by
        // 2500 becomes 833 by 833). A side over 3000 divides by 4 (3500 by 3500 becomes 875 by
        // 875), and both sides at least 4000 with one above it divides by 5.
        if (realHeight > 1000 && realWidth > 1000 && realHeight < 2000 && realWidth < 2000) {
            realHeight = realHeight / 2;
            realWidth = realWidth / 2;
        } else if (realHeight <= 2000 && realWidth <= 2000) {
            if (realHeight > 1000 || realWidth > 1000) {
                realHeight = (int) (realHeight / 1.6);
                realWidth = (int) (realWidth / 1.6);
            }
        } else if (realHeight < 3000 || realWidth < 3000) {
            realHeight = realHeight / 3;
            realWidth = realWidth / 3;
        } else if (realHeight > 3000 || realWidth > 3000) {
            if (realHeight >= 4000 && realWidth >= 4000) {
                if (realHeight > 4000 || realWidth > 4000) {
                    realHeight = realHeight / 5;
                    realWidth = realWidth / 5;
                }
            } else {
                realHeight = realHeight / 4;
                realWidth = realWidth / 4;
            }
        }
        // Sizes the GPUImageView to the reduced box in pixels and centres it; the bitmap prepared
        // below does not depend on this box and is fitted into it by CENTER_CROP.
        LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(realWidth, realHeight);
        linearParams.gravity = Gravity.CENTER;
        gpuImageView.setLayoutParams(linearParams);


        GPUImageView view = gpuImageView;
        int i = 960;
        // Decoded at a power-of-two fraction that keeps the longer side at 960 or more.
        options.inJustDecodeBounds = false;
        // Uses the original size from the bounds pass, not the reduced box; for images under 960
        // the quotient is 0, which BitmapFactory treats as 1.
        options.inSampleSize = Math.max(options.outWidth, options.outHeight) / i;
        Bitmap bitmap = BitmapFactory.decodeFile(ImagePathHolder.path, options);
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int newWidth = 0;
        int newHeight = 0;
        // Rescales so the longer side is exactly 960 and the other keeps the aspect ratio, rounded
        // down by integer division. For example, a 1500 by 1000 decode gives 960 by 640, and
        // smaller decodes are enlarged to 960. Square images take the else branch.
        if (width > height) {
            newHeight = height * i / width;
            newWidth = i;
        } else {
            newWidth = width * i / height;
            newHeight = i;
        }
        Bitmap newbitMap = Bitmap.createScaledBitmap(bitmap, newWidth, newHeight, false);
        // createScaledBitmap hands back the source itself when the size already matches, so the
        // source is recycled only when a separate copy was made.
        if (newbitMap != bitmap) {
            bitmap.recycle();
        }
        view.setImage(newbitMap);
        // Opens on the preset panel with all adjustment panels hidden.
        setPanelVisibility(View.VISIBLE, View.GONE, View.GONE, View.GONE, View.GONE, View.GONE);

        // Each entry's index is the position onFilterSelected receives, so adding, removing or
        // reordering entries here must be mirrored in its switch; position 0 maps to an unmodified
        // GPUImageFilter.
        filters.clear();//add all filters
        filters.add(new Bucket(R.drawable.filter_1, "Original"));
        filters.add(new Bucket(R.drawable.filter_2, "Tropic"));
        filters.add(new Bucket(R.drawable.filter_3, "Valencia"));
        filters.add(new Bucket(R.drawable.filter_5, "B&W"));
        filters.add(new Bucket(R.drawable.filter_6, "Lomo"));
        filters.add(new Bucket(R.drawable.filter_7, "Autumn"));
        filters.add(new Bucket(R.drawable.filter_9, "Elegance"));
        filters.add(new Bucket(R.drawable.filter_10, "Mellow"));
        filters.add(new Bucket(R.drawable.filter_11, "Time"));
        filters.add(new Bucket(R.drawable.filter_12, "Earlybird"));
        filters.add(new Bucket(R.drawable.filter_13, "Dark"));
        filters.add(new Bucket(R.drawable.filter_14, "Retro"));
        filters.add(new Bucket(R.drawable.filter_15, "Twilight"));
        filters.add(new Bucket(R.drawable.filter_16, "Inkwell"));
        filters.add(new Bucket(R.drawable.filter_17, "Rise"));
        filters.add(new Bucket(R.drawable.filter_18, "Myth"));
        filters.add(new Bucket(R.drawable.filter_19, "Soft"));
        filters.add(new Bucket(R.drawable.filter_20, "Sweet"));
        filters.add(new Bucket(R.drawable.filter_21, "Forest"));

        filterAdapter = new FilterAdapter(this, filters);

        filterRecycler.setAdapter(filterAdapter);

        doneButton.setOnClickListener(new EditSaveClickListener(this));
    }

    /**
     * Builds a fresh filter for the picked position and installs it as the view's only filter,
     * dropping any seek-bar adjustment. Positions 1 to 5 use the LutFilter classes. Positions 6 to
     * 18 share one GPUImageLookupFilter made per call, whose lookup bitmap is decoded from a
     * drawable on every pick. Any position outside 0 to 18 sets a null filter.
     */
    @Override
    public void onFilterSelected(int position) {
        GPUImageView view = gpuImageView;
        GPUImageLookupFilter lookupFilter = new GPUImageLookupFilter();
        GPUImageFilter filter;
        switch (position) {
            case 0:
                filter = new GPUImageFilter();
                break;
            case 1:
                filter = new LutFilterOne(this);
                break;
            case 2:
                filter = new LutFilterTwo(this);
                break;
            case 3:
                filter = new LutFilterThree(this);
                break;
            case 4:
                filter = new LutFilterFour(this);
                break;
            case 5:
                filter = new LutFilterFive(this);
                break;
            case 6:
                filter = lookupFilter;
                lookupFilter.setBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.pf2));
                break;
            case 7:
                filter = lookupFilter;
                lookupFilter.setBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.pf3));
                break;
            case 8:
                filter = lookupFilter;
                lookupFilter.setBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.pf6));
                break;
            case 9:
                filter = lookupFilter;
                lookupFilter.setBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.pf8));
                break;
            case 10:
                filter = lookupFilter;
                lookupFilter.setBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.pf10));
                break;
            case 11:
                filter = lookupFilter;
                lookupFilter.setBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.pf11));
                break;
            case 12:
                filter = lookupFilter;
                lookupFilter.setBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.pf12));
                break;
            case 13:
                filter = lookupFilter;
                lookupFilter.setBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.pf14));
                break;
            case 14:
                filter = lookupFilter;
                lookupFilter.setBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.pf17));
                break;
            case 15:
                filter = lookupFilter;
                lookupFilter.setBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.pf18));
                break;
            case 16:
                filter = lookupFilter;
                lookupFilter.setBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.pf24));
                break;
            case 17:
                filter = lookupFilter;
                lookupFilter.setBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.pf28));
                break;
            case 18:
                filter = lookupFilter;
                lookupFilter.setBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.pf32));
                break;
            default:
                filter = null;
                break;
        }
        view.setFilter(filter);
    }

    /**
     * Applies one visibility value per panel in the fixed order filter, brightness, contrast,
     * vignetteLayout, saturation, sharpLayout; callers must pass arguments in that order.
     */
    public void setPanelVisibility(int filter, int bright, int contrast, int vignet, int sat, int sharp) {
        filterLayout.setVisibility(filter);
        brightnessLayout.setVisibility(bright);
        contrastLayout.setVisibility(contrast);
        vignetteLayout.setVisibility(vignet);
        saturationLayout.setVisibility(sat);
        sharpLayout.setVisibility(sharp);
    }

    /**
     * The btn methods ignore their View argument and only switch the visible panel; the filter on
     * the image stays as it is.
     */
    public void btnBrightness(View v) {
        setPanelVisibility(View.GONE, View.VISIBLE, View.GONE, View.GONE, View.GONE, View.GONE);
    }

    public void btnContrast(View v) {
        setPanelVisibility(View.GONE, View.GONE, View.VISIBLE, View.GONE, View.GONE, View.GONE);
    }

    public void btnFilter(View v) {
        setPanelVisibility(View.VISIBLE, View.GONE, View.GONE, View.GONE, View.GONE, View.GONE);
    }

    public void btnSaturation(View v) {
        setPanelVisibility(View.GONE, View.GONE, View.GONE, View.GONE, View.VISIBLE, View.GONE);
    }

    public void btnSharp(View v) {
        setPanelVisibility(View.GONE, View.GONE, View.GONE, View.GONE, View.GONE, View.VISIBLE);
    }

    public void btnVignette(View v) {
        setPanelVisibility(View.GONE, View.GONE, View.GONE, View.VISIBLE, View.GONE, View.GONE);
    }

    /**
     * Maps progress linearly with minValue + (maxValue - minValue) * progress / 100, so progress 0
     * gives the minimum and 100 the maximum. The product is a float, so the division keeps
     * fractions. Each move installs a new single filter, replacing any preset or earlier
     * adjustment. The label shows the raw progress, not the mapped value, and fromUser is not
     * checked, so changes made in code apply too.
     */
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        switch (seekBar.getId()) {
            case R.id.seekbarBrightness:
                minValue = -0.5f;
                maxValue = 0.5f;
                // Progress 50 gives -0.5 + 1.0 * 0.5 = 0.0, leaving brightness unchanged.
                float val = minValue + (maxValue - minValue) * progress / 100;
                currentValue = val;
                gpuImageView.setFilter(new GPUImageBrightnessFilter(val));
                this.brightnessText.setText(String.valueOf(progress));
                return;
            case R.id.seekbarContrast:
                minValue = 0.4f;
                maxValue = 2.0f;
                // Progress 50 gives 0.4 + 1.6 * 0.5 = 1.2; progress 0 gives 0.4.
                float val2 = minValue + (maxValue - minValue) * progress / 100;
                currentValue = val2;
                gpuImageView.setFilter(new GPUImageContrastFilter(val2));
                this.contrastText.setText(String.valueOf(progress));
                return;
            case R.id.seekbarSaturation:
                minValue = 0.0f;
                maxValue = 2.0f;
                // Progress 50 gives 1.0 and progress 0 gives 0.0.
                float val4 = minValue + (maxValue - minValue) * progress / 100;
                currentValue = val4;
                gpuImageView.setFilter(new GPUImageSaturationFilter(val4));
                this.saturationText.setText(String.valueOf(progress));
                return;
            case R.id.seekbarSharp:
                minValue = 0.0f;
                maxValue = 360.0f;
                // The bar held in sharpSeekBar drives a hue rotation from 0 to 360; progress 25
                // gives 90.
                float val5 = minValue + (maxValue - minValue) * progress / 100;
                currentValue = val5;
                gpuImageView.setFilter(new GPUImageHueFilter(val5));
                this.sharpText.setText(String.valueOf(progress));
                return;
            case R.id.sbVigent:
                minValue = 0.0f;
                maxValue = 1.0f;
                // The bar with id sbVigent drives a Gaussian blur valued 0 to 1; progress 40 gives
                // 0.4.
                float val3 = minValue + (maxValue - minValue) * progress / 100;
                currentValue = val3;
                gpuImageView.setFilter(new GPUImageGaussianBlurFilter(val3));
                this.vignetteText.setText(String.valueOf(progress));
                break;
        }
    }

    /**
     * Touch start and stop need no handling, because filters are applied on every progress change.
     */
    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }

    /**
     * Hands the saved copy back to ImagesArrangActivity, which puts it in the list in place of the
     * edited image (result code 1001 with "uri_new" and "position").
     */
    @Override
    public void onPictureSaved(Uri uri) {
        Intent data = new Intent();
        // Sends the imagePath field, not the uri passed in, so the returned path is whatever that
        // field held when saving finished.
        data.putExtra("uri_new", imagePath);
        // Echoes the starting intent's position, 0 if absent, so the caller knows which entry to
        // replace.
        data.putExtra("position", getIntent().getIntExtra("position", 0));
        setResult(1001, data);
        finish();
    }


}
