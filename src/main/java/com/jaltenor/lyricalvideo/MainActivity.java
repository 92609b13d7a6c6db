/*
 * Home screen that shows a horizontal category strip and a two-column staggered grid of video
 * templates loaded page by page, along with a banner ad, a native ad, a navigation drawer and a
 * periodic rate-us dialog. onCreate fills AdHelper's static fields, wires the views and, when
 * online, builds the categories and requests a native ad. The first template page loads only once
 * that ad request succeeds or fails, and at that point a scroll listener is added to drive later
 * pages. Paging state lives in public fields so the observer and listener classes given this
 * activity can use it.
 */
package com.jaltenor.lyricalvideo;

import android.accounts.Account;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.RemoteException;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AlertDialog;
import androidx.lifecycle.ViewModelProvider;

import com.airbnb.lottie.LottieAnimationView;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.Scope;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.jaltenor.lyricalvideo.activity.SplashScreenActivity;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import app.ui.DrawerMenuClickListener;
import app.ui.CategorySelectHandler;
import app.ui.StatusSaveClickListener;
import app.ui.ScrollLoadListener;
import app.ui.DrawerSyncTask;
import app.ui.RateAppClickListener;
import app.ui.DialogDismissClickListener;
import app.ui.DialogShowRunnable;
import app.ui.RetryClickListener;
import app.ui.QuotesClickListener;
import app.ui.CreateVideoClickListener;
import app.ui.SearchTemplateClickListener;
import app.ui.FirstPageObserver;
import app.ui.NextPageObserver;
import app.list.CategoryAdapter;
import app.list.VideoListAdapter;
import app.ads.AdHelper;
import app.network.RetrofitProvider;
import app.model.template.VideoTemplate;
import app.viewmodel.VideoViewModel;
import app.data.DataManager;
import app.lyrical.core.dialog.DialogHandler;
import app.dialog.DialogHost;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Objects;

public class MainActivity extends AppCompatActivity implements DialogHost {
    /**
     * Set in onCreate to the most recently created activity; loadTemplates and loadNextPage show
     * their toasts through it.
     */
    public static MainActivity instance;
    public RelativeLayout bannerLayout;
    public AdView bannerAd;
    /**
     * loadTemplates resets page to 1, and loadNextPage requests whatever value it holds without
     * changing it.
     */
    public int page = 1, pageCount;
    public ImageView createVideoAction,searchAction,quotesAction;
    public LinearLayout networkLayout, progressBar;
    public VideoViewModel viewModel;
    public StaggeredGridLayoutManager staggeredLayoutManager;
    public VideoListAdapter templateAdapter;
    public DataManager dataManager;
    /**
     * Replaced with a new empty list on swipe refresh and in loadTemplates rather than cleared.
     */
    public ArrayList<VideoTemplate> templateItems = new ArrayList<>();
    public Button retryButton;
    /**
     * Of these flags, only allPagesLoaded is written here, where loadTemplates clears it; they are
     * public so that helper classes holding this activity can read or set them.
     */
    public boolean isLoading = false, loadFailed = false, allPagesLoaded = false;
    public TextView noMorePostText,noMorePostTextSecondary;
    public int adSlotCounter = 0, templatePosition;
    public FloatingActionButton fab;
    public SharedPreferences prefs;
    public SharedPreferences.Editor prefsEditor;
    public FirebaseAuth auth;
    public FirebaseUser currentUser;

    public RecyclerView categoryList,templateList;
    public SwipeRefreshLayout swipeRefresh;
    public Toolbar toolbar;
    public FragmentDrawer drawerFragment;
    public AdLoader adLoader;
    public LottieAnimationView loadingAnimation,whatsappAction;
    public static String[] categoryNames, templateNames;
    /**
     * A single listener instance is shared by all seven drawer rows, so it must tell rows apart by
     * the clicked view.
     */
    public View.OnClickListener drawerClickListener = new DrawerMenuClickListener(this);

    /**
     * Needs dataManager to exist, so it runs only after onCreate has created it. The
     * GridLayoutManager with span count 1 and HORIZONTAL orientation gives a single scrolling row.
     * The selection listener is assigned after setAdapter.
     */
    public final void setupCategories()
    {
        CategoryAdapter categoryAdapter = new CategoryAdapter(this, dataManager.getCategories());
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 1, GridLayoutManager.HORIZONTAL, false);
        categoryList.setLayoutManager(gridLayoutManager);
        categoryList.setAdapter(categoryAdapter);

        categoryAdapter.listener = new CategorySelectHandler(this);
    }

    @Override
    public void onBackPressed()
    {
        // Routes back presses through the dispatcher so that registered callbacks get the first
        // chance to handle them.
        getOnBackPressedDispatcher().onBackPressed();
    }

    @SuppressLint("NewApi")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Keeps the screen on while this window is visible, and requests dark status-bar icons on
        // a light background.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);

        setContentView(R.layout.activity_main);
        // Set straight after the layout is inflated so later code in this method and the callbacks
        // can reach the activity.
        instance = MainActivity.this;

        Display display = getWindowManager().getDefaultDisplay();
        // AdHelper's static activity, context and display must be set before init,
        // loadInterstitial and the progress dialog below, because that dialog is built from these
        // fields.
        AdHelper.activity = MainActivity.this;
        AdHelper.context = MainActivity.this;
        AdHelper.display = display;

        // Initialize the mobile ads SDK only once per process
        String appId = getResources().getString(R.string.app_unit_id);
        MobileAds.initialize(this, appId);
        AdHelper.init();
        AdHelper.loadInterstitial();

        // Builds one shared progress dialog and stores it in AdHelper. It cannot be cancelled by
        // back or an outside touch, and its window is transparent so only the custom layout shows.
        AlertDialog.Builder progressBuilder = new AlertDialog.Builder(AdHelper.context);
        ViewGroup content = (ViewGroup) AdHelper.activity.findViewById(android.R.id.content);
        progressBuilder.setView(LayoutInflater.from(AdHelper.context).inflate(R.layout.custom_progress, content, false));
        AdHelper.progressDialog = progressBuilder.create();
        AdHelper.progressDialog.setCancelable(false);
        AdHelper.progressDialog.setCanceledOnTouchOutside(false);
        AdHelper.progressDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);


        // The "first" preferences file holds the first-open, weekday and rate-counter keys read at
        // the end of onCreate.
        prefs = this.getSharedPreferences("first", Context.MODE_PRIVATE);
        prefsEditor = prefs.edit();


        categoryList = findViewById(R.id.video_category);
        templateList = findViewById(R.id.video_template);
        noMorePostTextSecondary = findViewById(R.id.no_more_post1);
        swipeRefresh = findViewById(R.id.swiperefreshLayout);
        loadingAnimation = findViewById(R.id.lottieAnimation);
        progressBar = findViewById(R.id.progressBar);
        noMorePostText = findViewById(R.id.no_more_post);
        whatsappAction = findViewById(R.id.action_whatsapp);
        quotesAction = findViewById(R.id.action_quotes);
        createVideoAction = findViewById(R.id.action_create_video);
        bannerLayout = findViewById(R.id.bannerLayout);
        searchAction = findViewById(R.id.action_search);
        fab = findViewById(R.id.fab);
        retryButton = findViewById(R.id.btn_retry);
        networkLayout = findViewById(R.id.ll_network);
        toolbar = findViewById(R.id.toolbar);



        setSupportActionBar(toolbar);

        templateItems = new ArrayList<>();

        auth = FirebaseAuth.getInstance();
        dataManager = new DataManager(this);
        // The banner is kept so onResume, onPause and onDestroy can resume, pause and destroy it.
        bannerAd = AdHelper.addBannerAd(bannerLayout);

        // Google sign-in options based on the default ones, with the web client id
        String webClientId = getString(R.string.default_web_client_id);
        GoogleSignInOptions signInOptions = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestIdToken(webClientId).requestEmail().build();
        GoogleSignIn.getClient(this, signInOptions);

        // VERSION_CODES.R is API 30, so the WhatsApp action is hidden on Android 11 and newer.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R){
            whatsappAction.setVisibility(View.GONE);
        }
        // The adapter below is built with this list instance.
        templateItems = new ArrayList<>();
        RetrofitProvider.createApiService(this);
        // The view model is scoped to this activity, so it survives configuration changes.
        viewModel = new ViewModelProvider(this).get(VideoViewModel.class);

        // Two vertical columns of items with varying heights. The cache size of 50 keeps up to 50
        // off-screen item views bound, so scrolling back does not rebind them.
        staggeredLayoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        staggeredLayoutManager.setAutoMeasureEnabled(true);
        templateList.setLayoutManager(staggeredLayoutManager);
        templateList.setItemViewCacheSize(50);
        templateList.setDrawingCacheEnabled(true);
        templateList.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
        templateList.setHasFixedSize(true);
        templateAdapter = new VideoListAdapter(this, templateItems);
        templateList.setAdapter(templateAdapter);

        // When online, shows the categories, swaps in a fresh list and calls loadTemplates after a
        // 1000 ms delay. When offline, it hides both lists, stops the refresh spinner and shows
        // the network layout instead.
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (MyApplication.isNetworkAvailable(MainActivity.this)) {
                    categoryList.setVisibility(View.VISIBLE);
                    templateItems = new ArrayList<>();
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            loadTemplates();
                        }
                    }, 1000);
                } else {
                    categoryList.setVisibility(View.GONE);
                    templateList.setVisibility(View.GONE);
                    swipeRefresh.setRefreshing(false);
                    networkLayout.setVisibility(View.VISIBLE);
                    loadingAnimation.setVisibility(View.GONE);
                    fab.hide();
                }
            }
        });

        // The menu-row fields used below are set in the fragment's onCreateView, so this block
        // relies on the fragment's view already existing here.
        drawerFragment = (FragmentDrawer) getSupportFragmentManager().findFragmentById(R.id.fragment_navigation_drawer);
        if (drawerFragment != null) {
            DrawerLayout drawerLayout = findViewById(R.id.drawer_layout);


            Toolbar mToolbar;
            /* setup the action bar */
            mToolbar = toolbar;

            // This is the fragment's host activity when that host is an AppCompatActivity; the
            // hamburger icon is applied only when it also has an action bar, which
            // setSupportActionBar has supplied above.
            AppCompatActivity container = drawerFragment.activity;

            if (container != null && container.getSupportActionBar() != null) {
                container.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
                container.getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_hamburger);
                mToolbar.setNavigationIcon(R.drawable.ic_hamburger);
            }


            // The toggle ties the drawer's open state to the toolbar navigation button, and it is
            // stored on the fragment.
            drawerFragment.drawerToggle = new ActionBarDrawerToggle(
                    drawerFragment.getActivity(),
                    drawerLayout,
                    mToolbar,
                    R.string.navigation_drawer_open,
                    R.string.navigation_drawer_close);

            // Register the toggle as a drawer listener
            drawerLayout.addDrawerListener(drawerFragment.drawerToggle);

            // Posting runs the task on the drawer's message queue after the current pass, once the
            // views are attached.
            drawerLayout.post(new DrawerSyncTask(
                    drawerFragment));

            drawerFragment.myCreationLayout.setOnClickListener(drawerClickListener);
            drawerFragment.contactUsLayout.setOnClickListener(drawerClickListener);
            drawerFragment.termsLayout.setOnClickListener(drawerClickListener);
            drawerFragment.policyLayout.setOnClickListener(drawerClickListener);
            drawerFragment.rateUsLayout.setOnClickListener(drawerClickListener);
            drawerFragment.shareAppLayout.setOnClickListener(drawerClickListener);
            drawerFragment.logoutLayout.setOnClickListener(drawerClickListener);

        }

        // When online, the native ad request started here is what later triggers the first
        // template load. When offline, nothing loads until the retry button is used.
        if (MyApplication.isNetworkAvailable(this)) {
            categoryList.setVisibility(View.VISIBLE);
            templateList.setVisibility(View.VISIBLE);
            networkLayout.setVisibility(View.GONE);
            loadingAnimation.setVisibility(View.VISIBLE);
            fab.hide();
            setupCategories();
            loadNativeAd(this);
        } else {
            categoryList.setVisibility(View.GONE);
            templateList.setVisibility(View.GONE);
            networkLayout.setVisibility(View.VISIBLE);
            loadingAnimation.setVisibility(View.GONE);
            fab.hide();
        }

        retryButton.setOnClickListener(new RetryClickListener(this));

        // Jumps straight to the first item without animation, then hides the button.
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                templateList.scrollToPosition(0);
                fab.hide();
            }
        });

        // The full weekday name in the default locale, for example "Monday".
        String dayName = new SimpleDateFormat("EEEE").format(new Date());
        // On the first launch, fOpen defaults to true, so the first launch's weekday is stored as
        // fDay and fOpen is set to false.
        if (prefs.getBoolean("fOpen", true)) {
            prefsEditor.putBoolean("fOpen", false).apply();
            prefsEditor.putString("fDay", dayName).apply();
        }

        // While "day" is true, no dialog is shown. Once a launch falls on a different weekday name
        // from fDay, "day" and "firstDay" become false. A launch seven days later on the same
        // weekday therefore stays in this branch.
        if (prefs.getBoolean("day", true)) {
            if (!prefs.getString("fDay", null).equals(dayName)) {
                prefsEditor.putBoolean("day", false).apply();
                prefsEditor.putBoolean("firstDay", false).apply();
            }
        } else if (!prefs.getBoolean("sameDay", false)) {
            int rCount = prefs.getInt("rCount", 0);
            if (rCount == 3 || rCount == 8) {
                if (rCount == 8) {
                    prefsEditor.putInt("rCount", 0).apply();
                } else {
                    prefsEditor.putInt("rCount", rCount + 1).apply();
                }

                // isShowing defaults to true, so the dialog appears unless that key has been
                // written as false.
                if (prefs.getBoolean("isShowing", true)) {
                    AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
                    View view2 = getLayoutInflater().inflate(R.layout.dialog_rate_us_anim, null);
                    alertDialog.setView(view2);

                    LottieAnimationView loadMoreAnimation = view2.findViewById(R.id.loadMoreAnimation);
                    TextView tv_exit = view2.findViewById(R.id.tv_exit);
                    Button rate_btn = view2.findViewById(R.id.rate_btn);

                    // The dialog cannot be cancelled, so only the exit text or the rate button
                    // closes it, and it appears 2000 ms after onCreate.
                    AlertDialog dialogSignIn = alertDialog.create();
                    dialogSignIn.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                    dialogSignIn.setCancelable(false);
                    dialogSignIn.setCanceledOnTouchOutside(false);
                    new Handler().postDelayed(new DialogShowRunnable(this, dialogSignIn), 2000);
                    loadMoreAnimation.playAnimation();
                    tv_exit.setOnClickListener(new DialogDismissClickListener(dialogSignIn));
                    rate_btn.setOnClickListener(new RateAppClickListener(this, dialogSignIn));
                }
            } else {
                prefsEditor.putInt("rCount", rCount + 1).apply();
            }
        }

        whatsappAction.setOnClickListener(new StatusSaveClickListener(this));
        quotesAction.setOnClickListener(new QuotesClickListener(this));
        createVideoAction.setOnClickListener(new CreateVideoClickListener(this));
        searchAction.setOnClickListener(new SearchTemplateClickListener(this));
    }

    @Override
    public void onResume() {
        super.onResume();

        if (bannerAd != null) {
            bannerAd.resume();
        }

        // Read again on every resume so that sign-in changes made in other screens show up here.
        currentUser = auth.getCurrentUser();

        drawerFragment.refresh();
    }

    /**
     * Starts over from page 1 with an empty list and observes page 1 through FirstPageObserver.
     * With a VPN active, only a toast appears and nothing is requested. When offline, the
     * no-network dialog's action calls this method again and then dismisses itself.
     */
    public void loadTemplates() {
        allPagesLoaded = false;
        if (MyApplication.isNetworkAvailable(this)) {
            page = 1;

            templateItems = new ArrayList<>();
            if (!MyApplication.isVpnActive(this)) {
                viewModel.getPageVideos(page).observe(this, new FirstPageObserver(this));

            } else {
                Toast.makeText(MainActivity.instance, "something went wrong!!", Toast.LENGTH_SHORT).show();
            }
        } else {
            MyApplication.showNoNetworkDialog(this, new DialogHandler() {
                @Override
                public void onDialogAction(AlertDialog dialog) {
                    loadTemplates();
                    dialog.dismiss();
                }
            });
        }
    }

    /**
     * Requests the page currently held in page, without changing it, and hands NextPageObserver an
     * empty list to collect that page's templates. With a VPN active, it hides the bottom progress
     * bar and shows a toast. When offline, the dialog action retries this method.
     */
    public void loadNextPage() {

        if (MyApplication.isNetworkAvailable(this)) {
            ArrayList<VideoTemplate> vTemplates = new ArrayList<>();

            if (!MyApplication.isVpnActive(this)) {

                viewModel.getPageVideos(page).observe(this, new NextPageObserver(this, vTemplates));
            } else {
                progressBar.setVisibility(View.GONE);
                Toast.makeText(MainActivity.instance, "something went wrong!!", Toast.LENGTH_SHORT).show();
            }
        } else {
            MyApplication.showNoNetworkDialog(this, new DialogHandler() {
                @Override
                public void onDialogAction(AlertDialog dialog) {
                    loadNextPage();
                    dialog.dismiss();
                }
            });
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the banner along with the activity; the null check covers the case where
        // AdHelper returned no banner.
        if (bannerAd != null) {
            bannerAd.destroy();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pauses banner refreshes while the activity is not in the foreground; onResume resumes
        // them.
        if (bannerAd != null) {
            bannerAd.pause();
        }
    }

    /**
     * Reads the native ad unit id from SplashScreenActivity's static adsPrefs, so that field must
     * already be set. Both the success and failure paths hide the fab, add a ScrollLoadListener
     * and call loadTemplates, so the first page loads whichever way the request ends. Each call
     * adds one more scroll listener.
     */
    public void loadNativeAd(final Activity activity) {
            SharedPreferences adsPrefs = SplashScreenActivity.adsPrefs;
            AdLoader loader = null;
            String adId = adsPrefs.getString("native_advanced_id", null);

            //Initialize the Native Builder
            AdLoader.Builder loaderBuilder = new AdLoader.Builder(activity, adId);

            UnifiedNativeAd.OnUnifiedNativeAdLoadedListener nativeAdListener = new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
                @Override
                public void onUnifiedNativeAdLoaded(UnifiedNativeAd nativeAd) {
                    // The latest ad is stored in AdHelper before the loading check, so it is kept
                    // even when this callback does nothing else.
                    AdHelper.nativeAd = nativeAd;
                    // Reads the adLoader field, which is assigned before loadAd is called, so it
                    // is set by the time this callback runs.
                    if (adLoader.isLoading()) {
                        // The AdLoader is still loading ads.
                    } else {
                        // The AdLoader has finished loading ads.
                        AdHelper.adLoading = true;
                        Log.println(Log.ASSERT, "asd", "loaded");
                        fab.hide();

                        templateList.addOnScrollListener(new ScrollLoadListener(MainActivity.this));

                        loadTemplates();
                    }
                }
            };

            loaderBuilder.forUnifiedNativeAd(nativeAdListener);

            //Initialize the AdListener
            AdListener adListener = new AdListener() {
                @Override
                public void onAdFailedToLoad(int i) {

                    // The flag is set false here and true on a successful load, so other code can
                    // tell whether a native ad is available.
                    AdHelper.adLoading = false;
                    Log.println(Log.ASSERT, "asd", "not loaded");
                    fab.hide();

                    templateList.addOnScrollListener(new ScrollLoadListener(MainActivity.this));
                    loadTemplates();
                }

            };

            //Assign the AdListener
            loaderBuilder.withAdListener(adListener);
            loader = loaderBuilder.build();
            // Kept in a field so the loaded callback can ask whether loading is still in progress.
            adLoader = loader;

            //Request for Ads
            AdRequest.Builder requestBuilder = new AdRequest.Builder();
            // Requests from the device registered with this id are served test ads.
            requestBuilder.addTestDevice("YOUR_TEST_DEVICE_ID");
            AdRequest request = requestBuilder.build();
            loader.loadAd(request);
        }
}
