/*
 * Shows one category's video templates in a two-column staggered grid; the category id and name
 * come from the intent's "cat" and "name" extras. loadVideos sets page to 1 and observes
 * viewModel.getCategoryVideos through a CategoryRefreshObserver, while loadMoreVideos requests the
 * current page through a LoadMoreCategoriesObserver. The observers and the scroll, retry and back
 * listeners each get the activity itself, so they can reach its public paging fields. Each request
 * first checks the network and isVpnActive, and the banner ad is paused, resumed and destroyed
 * along with the activity.
 */
package com.jaltenor.lyricalvideo.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import androidx.appcompat.app.AlertDialog;
import androidx.lifecycle.ViewModelProvider;

import com.airbnb.lottie.LottieAnimationView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.jaltenor.lyricalvideo.MyApplication;
import com.jaltenor.lyricalvideo.R;

import com.google.android.gms.ads.AdView;
import app.ads.AdHelper;
import app.callback.CategoryCallback;
import app.lyrical.core.dialog.DialogHandler;
import app.model.template.VideoTemplate;
import app.editor.CategoryBackClickListener;
import app.editor.CategoryRefreshObserver;
import app.editor.CategoryRetryClickListener;
import app.editor.CategoryScrollListener;
import app.editor.LoadMoreCategoriesObserver;
import app.list.VideoListAdapter;
import app.network.RetrofitProvider;
import app.viewmodel.VideoViewModel;

import java.util.ArrayList;

public class VideoCategoryActivity extends AppCompatActivity implements CategoryCallback {

    /**
     * Used when the intent has no "cat" extra, which makes cat_id the string "0".
     */
    public static final int defaultId = 0;

    public VideoViewModel viewModel;
    public RecyclerView videoTemplateList;
    public VideoListAdapter adapter;
    public ArrayList<VideoTemplate> items = new ArrayList<>();
    public StaggeredGridLayoutManager layoutManager;
    public SwipeRefreshLayout swipeLayout;
    public LottieAnimationView animationView;
    public LinearLayout progressLayout;
    public Button btnRetry;
    public LinearLayout networkContainer;
    /**
     * The string form of the int "cat" extra, passed as the category argument to
     * getCategoryVideos.
     */
    public String cat_id;
    public TextView cat_name;
    public FloatingActionButton fab;
    public TextView noMorePostText;
    public TextView noMorePostTextAlt;

    public boolean loading = false;
    public int pageCount;
    public int firstVisiblePosition;
    public int adSlotCounter = 0;
    /**
     * loadVideos resets this to 1, and loadMoreVideos sends the current value unchanged.
     */
    public int page = 1;
    public RelativeLayout bannerAdContainer;
    public AdView bannerAd;
    public boolean loadFailed = false;
    /**
     * Cleared at the start of every loadVideos call, even when no request is made because the
     * network is down.
     */
    public boolean allPagesLoaded = false;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        setContentView(R.layout.activity_video_category);

        Toolbar toolbar = findViewById(R.id.toolbar);
        videoTemplateList = findViewById(R.id.video_template);
        swipeLayout = findViewById(R.id.swiperefreshLayout);
        animationView = findViewById(R.id.lottieAnimation);
        progressLayout = findViewById(R.id.progressBar);
        cat_name = findViewById(R.id.cat_name);
        fab = findViewById(R.id.fab);
        btnRetry = findViewById(R.id.btn_retry);
        networkContainer = findViewById(R.id.ll_network);
      noMorePostText = findViewById(R.id.no_more_post);
       noMorePostTextAlt = findViewById(R.id.no_more_post1);
        bannerAdContainer =  findViewById(R.id.bannerLayout);

        // The reference is kept so that onPause, onResume and onDestroy can drive the ad's
        // lifecycle.
        bannerAd = AdHelper.addBannerAd(bannerAdContainer);
        Intent intent = getIntent();
        if (intent != null) {
            // Example: an int extra "cat" of 12 becomes "12"; without the extra it becomes "0".
            cat_id = String.valueOf(intent.getIntExtra("cat", defaultId));
            cat_name.setText(intent.getStringExtra("name"));
            Log.println(Log.ASSERT, "asd",intent.getStringExtra("name")+"==>"+cat_id);
        }
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_back_black);
        toolbar.setNavigationOnClickListener(new CategoryBackClickListener(this));

        items = new ArrayList<>();
        RetrofitProvider.createApiService(this);
        viewModel = new ViewModelProvider(this).get(VideoViewModel.class);
        // Two columns that scroll vertically; items of different heights are packed into the
        // shorter column.
        layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        videoTemplateList.setLayoutManager(layoutManager);
        // Keeps up to 50 off-screen item views ready so scrolling back does not rebind them.
        videoTemplateList.setItemViewCacheSize(50);
        videoTemplateList.setDrawingCacheEnabled(true);
        videoTemplateList.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
        videoTemplateList.setHasFixedSize(true);

        adapter = new VideoListAdapter(this, items);
        videoTemplateList.setAdapter(adapter);

        // Online, the refresh shows the list and calls loadVideos after a 1000 ms delay; offline,
        // it stops the spinner and shows the network panel in place of the list.
        swipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (MyApplication.isNetworkAvailable(VideoCategoryActivity.this)) {
                    videoTemplateList.setVisibility(View.VISIBLE);
                    networkContainer.setVisibility(View.GONE);
                    items = new ArrayList<>();
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            loadVideos();
                        }
                    }, 1000);
                } else {
                    videoTemplateList.setVisibility(View.GONE);
                    swipeLayout.setRefreshing(false);
                    networkContainer.setVisibility(View.VISIBLE);
                    animationView.setVisibility(View.GONE);
                    fab.hide();
                }
            }
        });

        if (MyApplication.isNetworkAvailable(VideoCategoryActivity.this)) {
            videoTemplateList.setVisibility(View.VISIBLE);
            networkContainer.setVisibility(View.GONE);
            animationView.setVisibility(View.VISIBLE);
            fab.hide();
            // The scroll listener is attached only when the network is up at creation, so an
            // activity started offline has no scroll listener even after a retry succeeds.
            videoTemplateList.addOnScrollListener(new CategoryScrollListener(VideoCategoryActivity.this));
            loadVideos();
        } else {
            videoTemplateList.setVisibility(View.GONE);
            networkContainer.setVisibility(View.VISIBLE);
            animationView.setVisibility(View.GONE);
            fab.hide();
        }

        btnRetry.setOnClickListener(new CategoryRetryClickListener(VideoCategoryActivity.this));


        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Jumps straight to the first item without animation, then hides the button.
                videoTemplateList.scrollToPosition(0);
                fab.hide();
            }
        });

    }

    /**
     * Restarts paging from page 1 with a fresh list; when offline, a dialog offers a retry that
     * calls this method again.
     */
    public void loadVideos() {
        allPagesLoaded = false;
        if (MyApplication.isNetworkAvailable(VideoCategoryActivity.this)) {
            page = 1;
            items = new ArrayList<>();
            // The VPN check is given the static AdHelper.activity, not this activity.
            if (!MyApplication.isVpnActive(AdHelper.activity)) {
                // The observer is bound to this activity's lifecycle, and each call adds a new
                // observer for the request it makes.
                viewModel.getCategoryVideos(page, cat_id).observe(this, new CategoryRefreshObserver(this));
            } else {
                Toast.makeText(this, "something went wrong!!", Toast.LENGTH_SHORT).show();
            }
        } else {
            DialogHandler dialogHandler = new DialogHandler() {
                @Override
                public void onDialogAction(final AlertDialog dialog) {
                    loadVideos();
                    dialog.dismiss();
                }
            };
            MyApplication.showNoNetworkDialog(this, dialogHandler);
        }
    }

    public void loadMoreVideos() {
        if (MyApplication.isNetworkAvailable(VideoCategoryActivity.this)) {
            Log.println(Log.ASSERT, "asdf", "" + page);
            // This local list hides the items field, so each load-more request hands its observer
            // a new empty list.
            final ArrayList<VideoTemplate> items = new ArrayList<>();
            if (!MyApplication.isVpnActive(AdHelper.activity)) {
                // Requests the page currently stored in page, with the same category id as the
                // first load.
                viewModel.getCategoryVideos(page, cat_id).observe(this, new LoadMoreCategoriesObserver(VideoCategoryActivity.this, items));
            } else {
                Toast.makeText(this, "something went wrong!!", Toast.LENGTH_SHORT).show();
            }
        } else {
            DialogHandler dialogHandler = new DialogHandler() {
                @Override
                public void onDialogAction(final AlertDialog dialog) {
                    loadMoreVideos();
                    dialog.dismiss();
                }
            };
            MyApplication.showNoNetworkDialog(this, dialogHandler);
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // The null check covers the case where addBannerAd returned no view.
        if (bannerAd != null) {
            bannerAd.destroy();
        }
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
        // The banner resumes only when isVpnActive returns false for AdHelper.activity; otherwise
        // it stays paused.
        if (!MyApplication.isVpnActive(AdHelper.activity)) {
            if (bannerAd != null) {

                bannerAd.resume();
            }
        }
    }
}
