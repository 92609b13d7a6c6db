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
import app.status.ui.SaveClickListener;
import app.status.ui.adapters.StatusTabsAdapter;

import d.f.b.b.a.h_2;

/**
 * Status saver screen with "Status" and "Saved" tabs over a pager, plus a banner ad.
 */
public class StatusSaveActivity extends AppCompatActivity {

    public Toolbar toolbar;
    public TextView categoryName;
    public h_2 bannerAd;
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
        // bannerAd may be null, so every lifecycle callback below checks it before use.
        bannerAd = AdHelper.addBannerAd(bannerLayout);

        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_back_black);
        toolbar.setNavigationOnClickListener(new SaveClickListener(StatusSaveActivity.this));

        categoryName.setText("Status Saver");

        final TabLayout tabLayout = (TabLayout) findViewById(R.id.tabs);
        TabLayout.g_2 firstTab = tabLayout.h();
        firstTab.a("Status");
        tabLayout.a(firstTab, tabLayout.d_4.isEmpty());
        TabLayout.g_2 secondTab = tabLayout.h();
        secondTab.a("Saved");
        tabLayout.a(secondTab, tabLayout.d_4.isEmpty());
        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
        final ViewPager viewPager = (ViewPager) findViewById(R.id.viewpager);
        // The adapter is sized from getTabCount(), so both tabs must be added before this line.
        // With the two tabs above, the count is 2.
        final StatusTabsAdapter adapter = new StatusTabsAdapter
                (M(), tabLayout.getTabCount());
        viewPager.setAdapter(adapter);
        viewPager.b(new TabLayout.h_2(tabLayout));
        // Only the selection callback moves the pager. The other two callbacks are deliberately
        // empty.
        tabLayout.setOnTabSelectedListener(new TabLayout.d_2() {
            @Override
            public void c(TabLayout.g_2 tab) {
                viewPager.setCurrentItem(tab.d);
            }
            @Override
            public void a(TabLayout.g_2 tab) {
            }
            @Override
            public void b(TabLayout.g_2 tab) {
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The banner is forwarded each lifecycle step, and only when it was created.
        if (bannerAd != null) {
            bannerAd.a();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (bannerAd != null) {
            bannerAd.c();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (bannerAd != null) {
            bannerAd.d();
        }
    }
}
