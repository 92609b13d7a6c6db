/*
 * Builds a picker screen with a tab bar over a ViewPager that holds one PhotoPickerFragment page
 * titled "Photo", plus an indicator view that slides under the tabs as pages scroll. The back
 * arrow and the next button hand their clicks to listener objects that are given this activity. A
 * posted runnable sets the indicator's width to one tab's width once and stores it in tabWidth,
 * and the page-change listener reads tabWidth to place the indicator. The "extra_from_preview"
 * intent flag is kept in a static field.
 */
package com.jaltenor.lyricalvideo.jalvoMex;

import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.jaltenor.lyricalvideo.MyApplication;
import com.jaltenor.lyricalvideo.R;

import app.jalvomex.listeners.PhotoPickerDoneListener;
import app.jalvomex.listeners.PhotoPickerBackListener;
import app.jalvomex.picker.ThemePagerAdapter;
import app.photopicker.PhotoPickerFragment;

import java.util.ArrayList;

public class PhotoVideoPickerActivity extends AppCompatActivity {

    /**
     * Static, so it is held per process rather than per instance; each onCreate overwrites it from
     * the launching intent, and it is false when the extra is absent.
     */
    public static boolean fromPreview = false;

    public Button nextButton;
    public RecyclerView mediaRecyclerView;

    public View indicator;
    public TabLayout tabLayout;
    public ViewPager viewPager;
    /**
     * Pixel width of one tab; it stays 0 until the posted runnable runs, and onPageScrolled
     * multiplies by it.
     */
    public int tabWidth;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);

        setContentView(R.layout.activity_photo_video_picker);

        MyApplication application = MyApplication.instance;

        fromPreview = getIntent().getBooleanExtra("extra_from_preview", false);

        Toolbar toolbar = findViewById(R.id.toolbar);
        mediaRecyclerView = findViewById(R.id.select_media_rv);
        nextButton = findViewById(R.id.btn_next);

        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_back_black);
        toolbar.setNavigationOnClickListener(new PhotoPickerBackListener(PhotoVideoPickerActivity.this));

        new ArrayList<>();
        this.tabLayout = (TabLayout) findViewById(R.id.tab);
        this.indicator = findViewById(R.id.indicator);
        this.viewPager = (ViewPager) findViewById(R.id.viewPager);
        ThemePagerAdapter pagerAdapter = new ThemePagerAdapter(getSupportFragmentManager());
        PhotoPickerFragment photoPickerFragment = new PhotoPickerFragment();
        // Only this one page is added, so the tab bar shows a single tab.
        pagerAdapter.fragments.add(photoPickerFragment);
        pagerAdapter.titles.add("Photo");
        this.viewPager.setAdapter(pagerAdapter);
        // setupWithViewPager creates the tabs from the adapter's page titles, so the tab count
        // matches the pages added above.
        this.tabLayout.setupWithViewPager(this.viewPager);
        // size the indicator to one tab once the layout is measured
        this.tabLayout.post(new Runnable() {
            public void run() {
                // With the single "Photo" tab the count is 1, so a bar 1080 px wide gives a
                // tabWidth of 1080 and the indicator spans the whole bar.
                tabWidth = tabLayout.getWidth() / tabLayout.getTabCount();
                FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) indicator.getLayoutParams();
                params.width = tabWidth;
                indicator.setLayoutParams(params);
            }
        });
        this.viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) indicator.getLayoutParams();
                // The margin follows the scroll: (position + offset) × tabWidth, so position 0
                // with offset 0.25 and a tabWidth of 540 gives 135 px; while tabWidth is still 0
                // the margin stays 0.
                params.leftMargin = (int) ((((float) position) + positionOffset) * ((float) tabWidth));
                indicator.setLayoutParams(params);
            }

            public void onPageSelected(int position) {
            }

            public void onPageScrollStateChanged(int state) {
            }
        });
        nextButton.setOnClickListener(new PhotoPickerDoneListener(PhotoVideoPickerActivity.this));

    }
}
