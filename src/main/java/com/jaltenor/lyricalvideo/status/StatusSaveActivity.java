/*
 * Builds the status saver screen: a toolbar, a banner ad, and two tabs, "Status" and "Saved",
 * linked to a ViewPager whose StatusPagerAdapter is given the tab count. A swipe moves the
 * selected tab through TabLayoutOnPageChangeListener, and a tab tap moves the pager, so the two
 * stay in sync both ways. The banner's pause, resume and destroy calls follow the activity
 * lifecycle.
 */
package com.jaltenor.lyricalvideo.status;

import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.jaltenor.lyricalvideo.R;

import app.ads.AdHelper;
import app.status.ui.StatusSaveBackListener;
import app.status.ui.adapters.StatusPagerAdapter;

import com.google.android.gms.ads.AdView;

public class StatusSaveActivity extends AppCompatActivity {

    public Toolbar toolbar;
    public TextView categoryName;
    public AdView bannerAd;
    public RelativeLayout bannerLayout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        setContentView(R.layout.activity_status_save);

        toolbar = findViewById(R.id.toolbar);
        categoryName = findViewById(R.id.cat_name);

        bannerLayout = findViewById(R.id.bannerLayout);
        // The returned view is kept so the lifecycle methods below can control it.
        bannerAd = AdHelper.addBannerAd(bannerLayout);

        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_back_black);
        toolbar.setNavigationOnClickListener(new StatusSaveBackListener(StatusSaveActivity.this));

        categoryName.setText("Status Saver");

        final TabLayout tabLayout = (TabLayout) findViewById(R.id.tabs);
        TabLayout.Tab firstTab = tabLayout.newTab();
        firstTab.setText("Status");
        tabLayout.addTab(firstTab);
        TabLayout.Tab secondTab = tabLayout.newTab();
        secondTab.setText("Saved");
        tabLayout.addTab(secondTab);
        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
        final ViewPager viewPager = (ViewPager) findViewById(R.id.viewpager);
        // Both tabs are added before this line, so getTabCount passes 2 here; building the adapter
        // earlier would pass a smaller count.
        final StatusPagerAdapter adapter = new StatusPagerAdapter
                (getSupportFragmentManager(), tabLayout.getTabCount());
        viewPager.setAdapter(adapter);
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Tab positions match pager indices, so tab 0 opens page 0 and tab 1 opens page 1.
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

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The null checks in this and the next two methods skip the ad calls when no ad view was
        // returned.
        if (bannerAd != null) {
            bannerAd.destroy();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (bannerAd != null) {
            // The ad is paused while the activity is not in the foreground and resumed in
            // onResume.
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
}
