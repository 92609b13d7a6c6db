package com.jaltenor.lyricalvideo.mycreation;

import android.os.Bundle;
import android.view.Window;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import app.ads.AdHelper;
import app.core.main.creation.BackClickListener;
import app.ui.creation.saved.MyCreationPagerAdapter;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.tabs.TabLayout;
import com.jaltenor.lyricalvideo.R;

import d.f.b.b.a.h_2;

public class MyCreationVideoActivity extends AppCompatActivity {


    public h_2 bannerAd;
    public RelativeLayout bannerLayout;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        Window window = getWindow();
        // 8192 is SYSTEM_UI_FLAG_LIGHT_STATUS_BAR, which gives dark status bar icons.
        window.getDecorView().setSystemUiVisibility(8192);
        // Reuses the quotes layout; only the category title changes.
        setContentView(R.layout.activity_quotes);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        ((FloatingActionButton) findViewById(R.id.fab)).i();
        ((TextView) findViewById(R.id.cat_name)).setText("My Creation");
        bannerLayout = (RelativeLayout) findViewById(R.id.bannerLayout);

        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_back_black);
        toolbar.setNavigationOnClickListener(new BackClickListener(this));
        bannerAd =  AdHelper.addBannerAd(bannerLayout);
        String[] strArr = new String[2];
        strArr[0] = "My Creation";
        strArr[1] = "Saved";
        TabLayout tabLayout = (TabLayout) findViewById(R.id.tabs);
        TabLayout.Tab myCreation = tabLayout.h();
        myCreation.a(strArr[0]);

        // Tabs are added in order, and only the first tab added, while the list is still empty, is
        // selected.
        tabLayout.a(myCreation, tabLayout.d_4.isEmpty());
        TabLayout.Tab saved = tabLayout.h();
        saved.a(strArr[1]);
        tabLayout.a(saved, tabLayout.d_4.isEmpty());
        tabLayout.setTabGravity(0);
        final ViewPager viewPager = (ViewPager) findViewById(R.id.viewpager);
        // The page count is taken from the tab count, so both tabs must exist before this line.
        viewPager.setAdapter(new MyCreationPagerAdapter(M(), tabLayout.getTabCount()));

       // Pager swipes move the tab indicator, and tab taps move the pager, so the two stay in
       // step.
       viewPager.b(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        tabLayout.setOnTabSelectedListener(new TabLayout.d_2() {
            @Override
            public void a(TabLayout.Tab tab) {
            }

            @Override
            public void b(TabLayout.Tab tab) {
            }

            @Override
            public void c(TabLayout.Tab tab) {
                viewPager.setCurrentItem(tab.d);
            }
        });
     }

    /**
     * The banner follows the activity's pause, resume and destroy; each call is skipped when no
     * banner was created.
     */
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


    @Override
    public void onDestroy() {
        super.onDestroy();
        if (bannerAd != null) {
            bannerAd.a();
        }


    }
}
