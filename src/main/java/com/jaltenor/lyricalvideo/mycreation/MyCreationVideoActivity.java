/*
 * Shows the user's creations in two swipeable tabs, "My Creation" and "Saved". It reuses the
 * quotes screen layout, hides the floating button and replaces the title. onCreate adds a banner
 * ad into bannerLayout and ties the TabLayout and ViewPager together in both directions, so a
 * swipe moves the tab and a tap moves the page. The other lifecycle methods pass pause, resume and
 * destroy on to the banner when AdHelper returned one.
 */
package com.jaltenor.lyricalvideo.mycreation;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import app.ads.AdHelper;
import app.ui.creation.BackClickListener;
import app.ui.creation.saved.MyCreationPagerAdapter;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.tabs.TabLayout;
import com.jaltenor.lyricalvideo.R;

import com.google.android.gms.ads.AdView;

public class MyCreationVideoActivity extends AppCompatActivity {


    public AdView bannerAd;
    public RelativeLayout bannerLayout;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        Window window = getWindow();
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        setContentView(R.layout.activity_quotes);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        ((FloatingActionButton) findViewById(R.id.fab)).hide();
        ((TextView) findViewById(R.id.cat_name)).setText("My Creation");
        bannerLayout = (RelativeLayout) findViewById(R.id.bannerLayout);

        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_back_black);
        toolbar.setNavigationOnClickListener(new BackClickListener(this));
        // Each lifecycle method below null-checks this result before calling it.
        bannerAd =  AdHelper.addBannerAd(bannerLayout);
        String[] strArr = new String[2];
        strArr[0] = "My Creation";
        strArr[1] = "Saved";
        TabLayout tabLayout = (TabLayout) findViewById(R.id.tabs);
        TabLayout.Tab myCreation = tabLayout.newTab();
        myCreation.setText(strArr[0]);

        tabLayout.addTab(myCreation);
        TabLayout.Tab saved = tabLayout.newTab();
        saved.setText(strArr[1]);
        tabLayout.addTab(saved);
        // 0 is TabLayout.GRAVITY_FILL, which spreads the two tabs across the full width.
        tabLayout.setTabGravity(0);
        final ViewPager viewPager = (ViewPager) findViewById(R.id.viewpager);
        // The adapter is told the tab count, 2, so pages and tabs match by position.
        viewPager.setAdapter(new MyCreationPagerAdapter(getSupportFragmentManager(), tabLayout.getTabCount()));

       // Page swipes update the selected tab; the listener below covers the other direction, tab
       // taps moving the pager.
       viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                viewPager.setCurrentItem(tab.getPosition());
            }
        });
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
        if (bannerAd != null) {
            bannerAd.destroy();
        }


    }
}
