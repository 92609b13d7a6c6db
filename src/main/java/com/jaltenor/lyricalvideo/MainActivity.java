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

import c.b.c.ActionBarDrawerToggle;
import c.b.c.AlertDialog;
import c.p.ViewModelProvider;

import com.airbnb.lottie.LottieAnimationView;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.Scope;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.firebase.auth.FirebaseAuth;
import com.jaltenor.lyricalvideo.activity.SplashScreenActivity;

import d.f.b.b.a.AdListener;
import d.f.b.b.a.AdLoader;
import d.f.b.b.a.AdView;
import d.f.b.b.a.u.k_2;
import d.f.b.b.c.l_2;
import d.f.b.b.f.a.ao2;
import d.f.b.b.f.a.f0;
import d.f.b.b.f.a.fk2;
import d.f.b.b.f.a.fl2;
import d.f.b.b.f.a.k5;
import d.f.b.b.f.a.kl2;
import d.f.b.b.f.a.ma;
import d.f.b.b.f.a.nk2;
import d.f.b.b.f.a.rm2;
import d.f.b.b.f.a.sa;
import d.f.b.b.f.a.sn2;
import d.f.b.b.f.a.u;
import d.f.b.b.f.a.vn2;
import d.f.b.b.f.a.yk2;
import d.f.b.b.f.a.yl2;
import d.f.b.b.f.a.yn2;
import d.f.b.b.f.a.zn2;
import d.f.d.p.p;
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
import app.dialog.DialogHandler;
import app.dialog.DialogHost;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Objects;

/**
 * Home screen with a category strip, a two-column paged template grid, banner and native ads, and
 * the navigation drawer.
 */
public class MainActivity extends AppCompatActivity implements DialogHost {
    public static MainActivity instance;
    public RelativeLayout bannerLayout;
    public AdView bannerAd;
    public int page = 1, pageCount;
    public ImageView createVideoAction,searchAction,quotesAction;
    public LinearLayout networkLayout, progressBar;
    public VideoViewModel viewModel;
    public StaggeredGridLayoutManager staggeredLayoutManager;
    public VideoListAdapter templateAdapter;
    public DataManager dataManager;
    public ArrayList<VideoTemplate> templateItems = new ArrayList<>();
    public Button retryButton;
    public boolean dataLoaded = false, drawerSet = false, isRefreshing = false;
    public TextView noMorePostText,noMorePostTextSecondary;
    public int selectedCategory = 0, templatePosition;
    public FloatingActionButton fab;
    public SharedPreferences prefs;
    public SharedPreferences.Editor prefsEditor;
    public FirebaseAuth auth;
    public p currentUser;

    public RecyclerView categoryList,templateList;
    public SwipeRefreshLayout swipeRefresh;
    public Toolbar toolbar;
    public FragmentDrawer drawerFragment;
    public AdLoader adLoader;
    public LottieAnimationView loadingAnimation,whatsappAction;
    public static String[] categoryNames, templateNames;
    public View.OnClickListener drawerClickListener = new DrawerMenuClickListener(this);

    public final void setupCategories()
    {
        CategoryAdapter categoryAdapter = new CategoryAdapter(this, dataManager.getCategories());
        // A one-row horizontal grid, so categories form a single scrolling strip.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 1, GridLayoutManager.HORIZONTAL, false);
        categoryList.setLayoutManager(gridLayoutManager);
        categoryList.setAdapter(categoryAdapter);

        categoryAdapter.listener = new CategorySelectHandler(this);
    }

    @Override
    public void onBackPressed()
    {
        i.a();
    }

    @SuppressLint("NewApi")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The screen stays on while this activity is visible.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);

        setContentView(R.layout.activity_main);
        // Static handle used for toasts in the load methods; set on every onCreate.
        instance = MainActivity.this;

        Display display = getWindowManager().getDefaultDisplay();
        // These statics must be set before AdHelper.init and before the progress dialog below,
        // which reads AdHelper.context and AdHelper.activity.
        AdHelper.activity = MainActivity.this;
        AdHelper.context = MainActivity.this;
        AdHelper.display = display;

        // Initialize the mobile ads SDK only once per process
        String appId = getResources().getString(R.string.app_unit_id);
        zn2 adsManager = zn2.c();
        // The started flag is set before the work inside the try. If a RemoteException is thrown,
        // setup is not attempted again while the flag stays set.
        synchronized (adsManager.c) {
            if (!adsManager.e && !adsManager.f) {
                adsManager.e = true;
                try {
                    if (ma.a == null) {
                        ma.a = new ma();
                    }
                    ma.a.a(this, appId);
                    adsManager.b(this);
                    adsManager.d_4.V3(new sa());
                    adsManager.d_4.P();
                    rm2 adsService = adsManager.d_4;
                    yn2 initListener = new yn2(adsManager, this);
                    adsService.w7(appId, new d.f.b.b.d.b_2<>(initListener));
                    f0.a(this);
                    u<Boolean> initFlag = f0.M2;
                    if (!kl2.a.g.a(initFlag).booleanValue() && !adsManager.a().endsWith("0")) {
                        l_2.Z2("Google Mobile Ads SDK initialization functionality unavailable for this session. Ad requests can be made at any time.");
                        adsManager.i = new ao2(adsManager);
                    }
                } catch (RemoteException e) {
                    l_2.K2("MobileAdsSettingManager initialization failed", e);
                }
            }
        }
        AdHelper.init();
        AdHelper.loadInterstitial();

        AlertDialog.Builder progressBuilder = new AlertDialog.Builder(AdHelper.context);
        // The content view is passed only so the inflated layout gets proper layout params;
        // attachToRoot is false.
        ViewGroup content = (ViewGroup) AdHelper.activity.findViewById(android.R.id.content);
        progressBuilder.d(LayoutInflater.from(AdHelper.context).inflate(R.layout.custom_progress, content, false));
        AdHelper.progressDialog = progressBuilder.a();
        // Non-cancelable, with a transparent window, so only the custom layout is visible and the
        // user cannot dismiss it.
        AdHelper.progressDialog.setCancelable(false);
        AdHelper.progressDialog.setCanceledOnTouchOutside(false);
        AdHelper.progressDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);


        // The "first" preferences file holds the first-open, weekday and rating counters used
        // below.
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
        bannerAd = AdHelper.addBannerAd(bannerLayout);

        // Google sign-in options based on the default ones, with the web client id
        GoogleSignInOptions defaultOptions = GoogleSignInOptions.h;
        new HashSet<>();
        new HashMap<>();
        Objects.requireNonNull(defaultOptions, "null reference");
        HashSet scopes = new HashSet<>(defaultOptions.k);
        boolean codeRequested = defaultOptions.n;
        boolean codeForced = defaultOptions.o;
        String serverClientId = defaultOptions.p;
        Account account = defaultOptions.l;
        String hostedDomain = defaultOptions.q;
        Map<Integer, d.f.b.b.b.a.e.b.a> extensions = GoogleSignInOptions.i(defaultOptions.r);
        String logSessionId = defaultOptions.s;
        String webClientId = getString(R.string.default_web_client_id);
        l_2.i(webClientId);
        // Fails when the defaults already carry a server client id different from this app's web
        // client id.
        l_2.c(serverClientId == null || serverClientId.equals(webClientId), "two different server client ids provided");
        scopes.add(GoogleSignInOptions.d_4);
        if (scopes.contains(GoogleSignInOptions.g)) {
            Scope replacedScope = GoogleSignInOptions.f;
            if (scopes.contains(replacedScope)) {
                scopes.remove(replacedScope);
            }
        }
        if (account == null || !scopes.isEmpty()) {
            scopes.add(GoogleSignInOptions.e);
        }
        GoogleSignInOptions signInOptions = new GoogleSignInOptions(3, new ArrayList<>(scopes), account, true, codeRequested,
                codeForced, webClientId, hostedDomain, extensions, logSessionId);
        new d.f.b.b.b.a.e.a(this, signInOptions);

        // The status-save action is hidden on API 30 and above.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R){
            whatsappAction.setVisibility(View.GONE);
        }
        templateItems = new ArrayList<>();
        RetrofitProvider.createApiService(this);
        // Scoped to this activity, so the view model survives configuration changes.
        viewModel = new ViewModelProvider(this).get(VideoViewModel.class);

        // Two columns, vertical scrolling.
        staggeredLayoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        staggeredLayoutManager.j = true;
        templateList.setLayoutManager(staggeredLayoutManager);
        // Keeps up to 50 off-screen item views without rebinding them.
        templateList.setItemViewCacheSize(50);
        templateList.setDrawingCacheEnabled(true);
        templateList.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
        // Adapter changes do not change the RecyclerView's own size.
        templateList.setHasFixedSize(true);
        templateAdapter = new VideoListAdapter(this, templateItems);
        templateList.setAdapter(templateAdapter);

        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (MyApplication.isNetworkAvailable(MainActivity.this)) {
                    categoryList.setVisibility(View.VISIBLE);
                    templateItems = new ArrayList<>();
                    // A 1000 ms delay before reloading the list.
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
                    fab.i();
                }
            }
        });

        // Drawer wiring runs only when the layout holds the fragment; otherwise the menu rows get
        // no listeners.
        drawerFragment = (FragmentDrawer) getSupportFragmentManager().findFragmentById(R.id.fragment_navigation_drawer);
        if (drawerFragment != null) {
            DrawerLayout drawerLayout = findViewById(R.id.drawer_layout);


            Toolbar mToolbar;
            /* setup the action bar */
            mToolbar = toolbar;

            AppCompatActivity container = drawerFragment.activity;

            if (container != null && container.getSupportActionBar() != null) {
                container.getSupportActionBar().m(true);
                container.getSupportActionBar().p(R.drawable.ic_hamburger);
                mToolbar.setNavigationIcon(R.drawable.ic_hamburger);
            }


            drawerFragment.drawerToggle = new ActionBarDrawerToggle(
                    drawerFragment.j(),
                    drawerLayout,
                    mToolbar,
                    R.string.navigation_drawer_open,
                    R.string.navigation_drawer_close);

            // Register the toggle as a drawer listener
            if (drawerLayout.x == null) {
                drawerLayout.x = new ArrayList<>();
            }
            drawerLayout.x.add(drawerFragment.drawerToggle);

            // Runs from the main thread's message queue after onCreate returns.
            drawerLayout.post(new DrawerSyncTask(
                    drawerFragment));

            // All seven rows share one listener, which must tell them apart by the clicked view.
            drawerFragment.myCreationLayout.setOnClickListener(drawerClickListener);
            drawerFragment.contactUsLayout.setOnClickListener(drawerClickListener);
            drawerFragment.termsLayout.setOnClickListener(drawerClickListener);
            drawerFragment.policyLayout.setOnClickListener(drawerClickListener);
            drawerFragment.rateUsLayout.setOnClickListener(drawerClickListener);
            drawerFragment.shareAppLayout.setOnClickListener(drawerClickListener);
            drawerFragment.logoutLayout.setOnClickListener(drawerClickListener);

        }

        // With a network, the first template page is not requested here. loadTemplates runs only
        // from the native ad callbacks, on success or failure, so the grid waits for the ad
        // result. Offline, nothing loads until retry or pull-to-refresh.
        if (MyApplication.isNetworkAvailable(this)) {
            categoryList.setVisibility(View.VISIBLE);
            templateList.setVisibility(View.VISIBLE);
            networkLayout.setVisibility(View.GONE);
            loadingAnimation.setVisibility(View.VISIBLE);
            fab.i();
            setupCategories();
            loadNativeAd(this);
        } else {
            categoryList.setVisibility(View.GONE);
            templateList.setVisibility(View.GONE);
            networkLayout.setVisibility(View.VISIBLE);
            loadingAnimation.setVisibility(View.GONE);
            fab.i();
        }

        retryButton.setOnClickListener(new RetryClickListener(this));

        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Jumps back to the top of the template grid.
                templateList.j0(0);
                fab.i();
            }
        });

        // Only the full weekday name, in the default locale, is compared. A launch on the same
        // weekday a week later still counts as the first day.
        String dayName = new SimpleDateFormat("EEEE").format(new Date());
        // The first launch ever records its weekday once; later launches never overwrite it.
        if (prefs.getBoolean("fOpen", true)) {
            prefsEditor.putBoolean("fOpen", false).apply();
            prefsEditor.putString("fDay", dayName).apply();
        }

        // While "day" is true, the first launch on a different weekday clears "day" and
        // "firstDay". From the next launch on, the rating counter below runs instead.
        if (prefs.getBoolean("day", true)) {
            if (!prefs.getString("fDay", null).equals(dayName)) {
                prefsEditor.putBoolean("day", false).apply();
                prefsEditor.putBoolean("firstDay", false).apply();
            }
        } else if (!prefs.getBoolean("sameDay", false)) {
            // rCount cycles through 0 to 8. At 3 the dialog shows and the count becomes 4. At 8 it
            // shows and the count resets to 0. Any other value just increments. From 0, the dialog
            // appears on the 4th launch, 5 launches later, then every 4 and 5 launches
            // alternately.
            int rCount = prefs.getInt("rCount", 0);
            if (rCount == 3 || rCount == 8) {
                if (rCount == 8) {
                    prefsEditor.putInt("rCount", 0).apply();
                } else {
                    prefsEditor.putInt("rCount", rCount + 1).apply();
                }

                // The counter advances even when the dialog is suppressed by "isShowing".
                if (prefs.getBoolean("isShowing", true)) {
                    AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
                    View view2 = getLayoutInflater().inflate(R.layout.dialog_rate_us_anim, null);
                    alertDialog.d(view2);

                    LottieAnimationView loadMoreAnimation = view2.findViewById(R.id.loadMoreAnimation);
                    TextView tv_exit = view2.findViewById(R.id.tv_exit);
                    Button rate_btn = view2.findViewById(R.id.rate_btn);

                    AlertDialog dialogSignIn = alertDialog.a();
                    dialogSignIn.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                    // Back and outside touches cannot close it; only the views in the dialog
                    // layout handle dismissal.
                    dialogSignIn.setCancelable(false);
                    dialogSignIn.setCanceledOnTouchOutside(false);
                    // The dialog appears 2000 ms after onCreate, not immediately.
                    new Handler().postDelayed(new DialogShowRunnable(this, dialogSignIn), 2000);
                    loadMoreAnimation.e();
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
            bannerAd.d();
        }

        currentUser = auth.f;

        drawerFragment.refresh();
    }

    /**
     * Starts over from page 1 with a fresh list.
     */
    public void loadTemplates() {
        isRefreshing = false;
        if (MyApplication.isNetworkAvailable(this)) {
            page = 1;

            templateItems = new ArrayList<>();
            if (!MyApplication.hasConnection(this)) {
                viewModel.getPageVideos(page).observe(this, new FirstPageObserver(this));

            } else {
                Toast.makeText(MainActivity.instance, "something went wrong!!", Toast.LENGTH_SHORT).show();
            }
        } else {
            // Retry recurses: each dialog action calls loadTemplates again and may open another
            // dialog.
            MyApplication.showNoNetworkDialog(this, new DialogHandler() {
                @Override
                public void handle(AlertDialog dialog) {
                    loadTemplates();
                    dialog.dismiss();
                }
            });
        }
    }

    /**
     * Fetches the page currently held in page into a new list; page is not advanced here.
     */
    public void loadCategories() {

        if (MyApplication.isNetworkAvailable(this)) {
            ArrayList<VideoTemplate> vTemplates = new ArrayList<>();

            if (!MyApplication.hasConnection(this)) {

                viewModel.getPageVideos(page).observe(this, new NextPageObserver(this, vTemplates));
            } else {
                // Hides the load-more indicator so it does not stay visible after the failed
                // attempt.
                progressBar.setVisibility(View.GONE);
                Toast.makeText(MainActivity.instance, "something went wrong!!", Toast.LENGTH_SHORT).show();
            }
        } else {
            MyApplication.showNoNetworkDialog(this, new DialogHandler() {
                @Override
                public void handle(AlertDialog dialog) {
                    loadCategories();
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

    public void loadNativeAd(final Activity activity) {
            SharedPreferences adsPrefs = SplashScreenActivity.adsPrefs;
            AdLoader loader = null;
            // Null when the key was never stored in SplashScreenActivity.adsPrefs.
            String adId = adsPrefs.getString("native_advanced_id", null);

            //Initialize the Native Builder
            l_2.l(activity, "context cannot be null");
            yk2 clientFactory = kl2.a.c;
            sa adapterCreator = new sa();
            yl2 loaderBuilder = (yl2) new fl2(clientFactory, activity, adId, adapterCreator).b(activity, false);

            k_2.a nativeAdListener = new k_2.a() {
                @Override
                public void m(k_2 nativeAd) {
                    AdHelper.nativeAd = nativeAd;
                    boolean isLoading;
                    try {
                        // On RemoteException this is treated as finished, so template loading
                        // still proceeds.
                        isLoading = adLoader.b.j();
                    } catch (RemoteException e) {
                        l_2.K2("Failed to check if ad is loading.", e);
                        isLoading = false;
                    }
                    if (isLoading) {
                        // The AdLoader is still loading ads.
                    } else {
                        // The AdLoader has finished loading ads.
                        AdHelper.adLoading = true;
                        Log.println(Log.ASSERT, "asd", "loaded");
                        fab.i();

                        // The scroll listener is installed only once the native ad result is
                        // known, on both the success and failure paths.
                        templateList.h(new ScrollLoadListener(MainActivity.this));

                        loadTemplates();
                    }
                }
            };

            try {
                loaderBuilder.C6(new k5(nativeAdListener));
            } catch (RemoteException e) {
                l_2.K2("Failed to add google native ad listener", e);
            }

            //Initialize the AdListener
            AdListener adListener = new AdListener() {
                @Override
                public void onAdFailedToLoad(int i) {

                    // A failed native ad still loads templates, with adLoading false.
                    AdHelper.adLoading = false;
                    Log.println(Log.ASSERT, "asd", "not loaded");
                    fab.i();

                    templateList.h(new ScrollLoadListener(MainActivity.this));
                    loadTemplates();
                }

            };

            //Assign the AdListener
            try {
                loaderBuilder.S5(new fk2(adListener));
            } catch (RemoteException e) {
                l_2.K2("Failed to set AdListener.", e);
            }
            try {
                loader = new AdLoader(activity, loaderBuilder.M6());
            } catch (RemoteException e) {
                l_2.C2("Failed to build AdLoader.", e);
            }
            // Must be assigned before the request below: the native ad callback reads adLoader to
            // check whether loading has finished.
            adLoader = loader;

            //Request for Ads
            vn2 requestBuilder = new vn2();
            requestBuilder.d.add("YOUR_TEST_DEVICE_ID");
            sn2 request = new sn2(requestBuilder);
            try {
                loader.b.A6(nk2.a(loader.a, request));
            } catch (RemoteException e) {
                l_2.C2("Failed to load ad.", e);
            }
        }
}
