/*
 * Opens the quotes section, with two tabs, "Latest" and "Saved", backed by a ViewPager and a
 * banner ad below them. onCreate first makes sure the Quotes directory exists, using the same API
 * 30 split as CreateQuotesActivity.saveBitmapToUri. It then builds the tabs and links them to the
 * pager in both directions. onClickCreateQuotes opens the editor, and pause, resume and destroy
 * are passed on to the banner when one was added.
 */
package com.jaltenor.lyricalvideo.quotes;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import app.ads.AdHelper;
import app.quotes.QuotesBackListener;
import app.quotes.adapter.QuotesPagerAdapter;

import com.google.android.material.tabs.TabLayout;
import com.jaltenor.lyricalvideo.R;

import com.google.android.gms.ads.AdView;

import java.io.File;

public class QuotesActivity extends AppCompatActivity {
    public AdView bannerAd;
    public RelativeLayout bannerLayout;
    public Toolbar toolbar;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        setContentView(R.layout.activity_quotes);
        this.toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(this.toolbar);
        this.bannerLayout = (RelativeLayout) findViewById(R.id.bannerLayout);
        this.toolbar.setNavigationIcon(R.drawable.ic_back_black);
        this.toolbar.setNavigationOnClickListener(new QuotesBackListener(this));
        File file;
        // From API 30 the folder goes under the app's external cache directory instead of shared
        // external storage, the same path saved quotes are written to.
        if (Build.VERSION.SDK_INT >= 30) {
            file = new File(getExternalCacheDir() + "/" + getString(R.string.app_name) + "/Quotes");
        } else {
            file = new File(Environment.getExternalStorageDirectory() + "/" + getString(R.string.app_name) + "/Quotes");
        }
        // Created only when missing; mkdirs also builds the app-name parent folder.
        if (!file.exists()) {
            file.mkdirs();
        }

        bannerAd = AdHelper.addBannerAd(bannerLayout);
        String[] strArr = new String[2];
        strArr[0] = "Latest";
        strArr[1] = "Saved";
        final TabLayout tabLayout = (TabLayout) findViewById(R.id.tabs);
        TabLayout.Tab latest = tabLayout.newTab();
        latest.setText(strArr[0]);
        tabLayout.addTab(latest);

        TabLayout.Tab saved = tabLayout.newTab();
        saved.setText(strArr[1]);
        tabLayout.addTab(saved);

        // 0 is GRAVITY_FILL, so the two tabs share the width evenly.
        tabLayout.setTabGravity(0);
        final ViewPager viewPager = (ViewPager) findViewById(R.id.viewpager);
        // The pager is told the tab count, 2, so page index and tab position line up.
        viewPager.setAdapter(new QuotesPagerAdapter(getSupportFragmentManager(), tabLayout.getTabCount()));
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                viewPager.setCurrentItem(tab.getPosition());

            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });


    }

    /**
     * Starts CreateQuotesActivity; the View argument is not read.
     */
    public void onClickCreateQuotes(View view) {
        startActivity(new Intent(QuotesActivity.this, CreateQuotesActivity.class));
    }

    @Override
    public void onPause() {
        super.onPause();
        if (bannerAd != null) {
            bannerAd.pause();
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        if (bannerAd != null) {
            bannerAd.resume();
        }


    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Destroying the banner frees it once the activity goes away; pause and resume above keep
        // it in step with the screen.
        if (bannerAd != null) {
            bannerAd.destroy();
        }

    }
}
