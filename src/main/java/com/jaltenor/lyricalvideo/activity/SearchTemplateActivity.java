/*
 * Searches video templates by a query typed into the toolbar SearchView and shows them in a
 * two-column staggered grid. Submitting stores the text in query and calls loadTemplates, which
 * resets to page 1 and observes VideoViewModel.searchVideos with a RefreshTemplatesObserver.
 * fetchTemplates requests currentPage with a LoadMoreTemplatesObserver and a fresh list, without
 * resetting anything. Both check the network first, offering a no-network dialog that retries the
 * same call, and skip the request with a toast while a VPN is active. Swipe-to-refresh re-runs the
 * stored query after one second, and the banner ad follows the activity's pause, resume and
 * destroy.
 */
package com.jaltenor.lyricalvideo.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import androidx.appcompat.app.AlertDialog;

import com.airbnb.lottie.LottieAnimationView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.jaltenor.lyricalvideo.MyApplication;
import com.jaltenor.lyricalvideo.R;

import com.google.android.gms.ads.AdView;
import app.ads.AdHelper;
import app.model.template.VideoTemplate;
import app.lyrical.core.dialog.DialogHandler;
import app.lyrical.core.dialog.PageLoader;
import app.editor.LoadMoreTemplatesObserver;
import app.editor.RefreshTemplatesObserver;
import app.editor.SearchBackClickListener;
import app.editor.SearchScrollListener;
import app.list.VideoListAdapter;
import app.network.RetrofitProvider;
import app.viewmodel.VideoViewModel;

import java.util.ArrayList;

public class SearchTemplateActivity extends AppCompatActivity implements PageLoader {
    public int adSlotCounter = 0;
    /**
     * This is the page sent to searchVideos. loadTemplates sets it back to 1, while fetchTemplates
     * sends whatever value it holds at the time.
     */
    public int currentPage = 1;
    public ArrayList<VideoTemplate> templates = new ArrayList<>();

    public Toolbar toolbar;
    public StaggeredGridLayoutManager staggeredLayoutManager;
    public RecyclerView templateList;
    public VideoListAdapter templateAdapter;
    public static final int startPage = 0;
    public int firstVisiblePosition;
    public int pageCount;
    /**
     * Holds the last submitted search text. It is null until the first submit and is reused by
     * swipe refresh and by the no-network retry.
     */
    public String query;
    public SwipeRefreshLayout swipeRefresh;
    public boolean loadFailed = false;
    public boolean allPagesLoaded = false;
    public TextView noMorePostLabel, noMorePostLabel1;
    public boolean isLoading = false;
    public FloatingActionButton scrollToTopFab;
    public LinearLayout progressBar;
    public LottieAnimationView loadingAnimation;
    public LinearLayout noNetworkLayout;
    public RelativeLayout bannerLayout;
    public AdView bannerAd;
    public VideoViewModel viewModel;

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        this.setContentView(R.layout.activity_search_template);


        toolbar = (Toolbar) findViewById(R.id.toolbar);

        templateList = (RecyclerView) findViewById(R.id.video_template);
        swipeRefresh = (SwipeRefreshLayout) findViewById(R.id.swiperefreshLayout);
        loadingAnimation = findViewById(R.id.lottieAnimation);
        noMorePostLabel = findViewById(R.id.no_more_post);
        progressBar = findViewById(R.id.progressBar);
        scrollToTopFab = findViewById(R.id.fab);
        Button retryButton = findViewById(R.id.btn_retry);
        noNetworkLayout = findViewById(R.id.ll_network);
        noMorePostLabel1 = findViewById(R.id.no_more_post1);

        bannerLayout = findViewById(R.id.bannerLayout);
        // The AdView returned here is kept so the lifecycle methods below can pause, resume and
        // destroy it.
        bannerAd = AdHelper.addBannerAd(bannerLayout);

        Intent intent = getIntent();
        int cat = 0;
        if (intent != null) {
            cat = intent.getIntExtra("cat", 0);

        }

        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_back_black);

        toolbar.setNavigationOnClickListener(new SearchBackClickListener(this));

        templates = new ArrayList<>();
        RetrofitProvider.createApiService(this);

        // Obtained through ViewModelProvider so the same VideoViewModel instance survives
        // configuration changes of this activity.
        viewModel = new ViewModelProvider(this).get(VideoViewModel.class);

        // Lays the grid out in two columns with vertical scrolling.
        staggeredLayoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        templateList.setLayoutManager(staggeredLayoutManager);
        // Keeps up to 50 off-screen item views ready, trading memory for smoother scrolling.
        templateList.setItemViewCacheSize(50);
        templateList.setDrawingCacheEnabled(true);
        templateList.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
        // Tells RecyclerView that adapter changes do not alter its own size, so it skips
        // re-measuring itself on updates.
        templateList.setHasFixedSize(true);

        templateAdapter = new VideoListAdapter(this, templates);
        templateList.setAdapter(templateAdapter);

        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // When online, the list is shown again and the stored query re-runs after 1000 ms.
                // When offline, the list is hidden, the refresh spinner stops and the no-network
                // layout appears.
                if (MyApplication.isNetworkAvailable(SearchTemplateActivity.this)) {
                    templateList.setVisibility(View.VISIBLE);
                    noNetworkLayout.setVisibility(View.GONE);
                    templates = new ArrayList<>();
                    // A Handler built without a Looper uses the current thread's looper, which
                    // here is the main thread.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            loadTemplates(query);
                        }
                    }, 1000);
                } else {
                    templateList.setVisibility(View.GONE);
                    swipeRefresh.setRefreshing(false);
                    noNetworkLayout.setVisibility(View.VISIBLE);
                    loadingAnimation.setVisibility(View.GONE);
                    scrollToTopFab.hide();
                }

            }
        });


        // The grid, loading animation and scroll-to-top button start hidden, and stay that way
        // until a search fills the list.
        templateList.setVisibility(View.GONE);
        loadingAnimation.setVisibility(View.GONE);
        scrollToTopFab.hide();
        scrollToTopFab.hide();

        templateList.addOnScrollListener(new SearchScrollListener(this));

        scrollToTopFab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Jumps to the first item without animation and hides the button until something
                // shows it again.
                templateList.scrollToPosition(0);
                scrollToTopFab.hide();
            }
        });


    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main_menu, menu);

        MenuItem mSearchMenuItem = menu.findItem(R.id.action_search);
        // Expanding the item immediately opens the search field as soon as the menu is built.
        mSearchMenuItem.expandActionView();
        SearchView searchView = (SearchView) mSearchMenuItem.getActionView();
        searchView.setQueryHint("Search...");

        mSearchMenuItem.setOnActionExpandListener(new MenuItem.OnActionExpandListener() {
            @Override
            public boolean onMenuItemActionExpand(MenuItem item) {
                // Returning true from both callbacks allows the search item to expand and
                // collapse.
                return true;
            }

            @Override
            public boolean onMenuItemActionCollapse(MenuItem item) {
                return true;
            }
        });

        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String text) {
                // The text is stored before loading so swipe refresh and the no-network retry
                // reuse the same query.
                query = text;
                loadTemplates(query);
                // Returning false leaves the SearchView's default submit handling in place.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String text) {
                return false;
            }
        });

        return super.onCreateOptionsMenu(menu);
    }

    /**
     * A fresh search resets to page 1 and clears allPagesLoaded. The query only runs when
     * isVpnActive(AdHelper.activity) is false; otherwise a toast is shown. AdHelper.activity
     * must be set, because isVpnActive dereferences it.
     */
    public void loadTemplates(String query) {
        this.allPagesLoaded = false;
        if (MyApplication.isNetworkAvailable(this)) {
            currentPage = 1;
            templates = new ArrayList<>();
            if (!MyApplication.isVpnActive(AdHelper.activity)) {

                viewModel.searchVideos(currentPage, query).observe(this, new RefreshTemplatesObserver(this));
            } else {
                Toast.makeText(this, "something went wrong!!", Toast.LENGTH_SHORT).show();

            }
        } else {
            // Retry reads this.query at click time, so a query submitted in the meantime is the
            // one used.
            MyApplication.showNoNetworkDialog(this, new DialogHandler() {
                @Override
                public void onDialogAction(AlertDialog dialog) {
                    loadTemplates(SearchTemplateActivity.this.query);
                    dialog.dismiss();
                }
            });
        }
    }

    public void fetchTemplates() {
        if (MyApplication.isNetworkAvailable(this)) {
            // Each LoadMoreTemplatesObserver gets its own new empty list, so requests never share
            // one.
            ArrayList<VideoTemplate> list = new ArrayList<>();
            // Logs the page number at ASSERT level, the highest priority, so it stays visible
            // whatever the log filter.
            Log.println(Log.ASSERT, "asdf", "" + currentPage);
            if (!MyApplication.isVpnActive(AdHelper.activity)) {

                viewModel.searchVideos(currentPage, query).observe(this, new LoadMoreTemplatesObserver(this, list));
            } else {
                // Hides the loading indicator, since no request is made.
                progressBar.setVisibility(View.GONE);
                Toast.makeText(AdHelper.activity, "something went wrong!!", Toast.LENGTH_SHORT).show();
            }

        } else {
            MyApplication.showNoNetworkDialog(this, new DialogHandler() {
                @Override
                public void onDialogAction(AlertDialog dialog) {
                    // The retry calls fetchTemplates again with whatever currentPage holds at that
                    // moment.
                    fetchTemplates();
                    dialog.dismiss();
                }
            });
        }


    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Forwards destroy to the banner so it is released with the activity. The null check
        // covers the case where no banner was kept.
        if (bannerAd != null) {
            bannerAd.destroy();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pause and resume are forwarded so the banner's work stops while the activity is not in
        // the foreground.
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


}
