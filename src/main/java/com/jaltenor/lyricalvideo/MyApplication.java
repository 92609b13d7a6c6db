/*
 * Holds process-wide state and helpers. onCreate loads the saved theme, records the WebView user
 * agent in the "first" preferences, and builds one shared ExoPlayer media cache, wiping the cache
 * directory when that cache is already large. Static helpers show the alert, maintenance and
 * no-network dialogs, check connectivity and VPN state, delete file trees, look up running
 * services and format counts. authenticate chains two Retrofit calls, first an email list and then
 * a token, and stores the token through prefsEditor, so onCreate must have run before it. Editing
 * state such as the chosen track, frame paths, theme and seconds per image lives in fields of the
 * single instance.
 */
package com.jaltenor.lyricalvideo;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatTextView;

import com.google.gson.JsonObject;

import com.google.android.exoplayer2.database.ExoDatabaseProvider;
import com.google.android.exoplayer2.upstream.cache.LeastRecentlyUsedCacheEvictor;
import com.google.android.exoplayer2.upstream.cache.SimpleCache;
import app.context.holder.ContextProvider;
import app.ui.DialogActionClickListener;
import app.ui.FinishActivityClickListener;
import app.videocallback.VideoCreationListener;
import app.model2.FileInfo;
import app.lyrical.core.creator.theme.ThemeStyle;
import app.data.EmailsResponse;
import app.data.UserResponse;
import app.lyrical.core.dialog.DialogClickListener;
import app.lyrical.core.dialog.DialogHandler;
import app.lyrical.core.dialog.OnRetryListener;
import app.network.RetrofitProvider;

import java.io.File;
import java.lang.ref.WeakReference;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Random;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MyApplication extends Application {
    /**
     * Set in onCreate; it stays null until the application object has been created.
     */
    public static com.jaltenor.lyricalvideo.MyApplication instance;
    /**
     * 90 * 1024 * 1024 = 94,371,840 bytes, the byte budget handed to the LRU evictor.
     */
    public static Long cacheSize = (long) (90 * 1024 * 1024);
    /**
     * The evictor, database provider and cache are static and built only once per process, because
     * SimpleCache locks its directory and a second instance on the same folder throws
     * IllegalStateException.
     */
    public static LeastRecentlyUsedCacheEvictor cacheEvictor = null;
    public static ExoDatabaseProvider databaseProvider = null;
    public static SimpleCache simpleCache;
    /**
     * Points at the "first" preferences file. prefsEditor is its editor and is what authenticate
     * uses to save the token, so both are null until onCreate has run.
     */
    public static SharedPreferences prefs;
    public static SharedPreferences.Editor prefsEditor;

    public FileInfo music;
    public static boolean isTokenFetched = false;
    public static boolean isLoggedIn = false;
    public static ArrayList<String> imagePaths = new ArrayList<>();
    public boolean isEditingImages = false;
    public static boolean stopRendering = false;
    public int renderRestartIndex = Integer.MAX_VALUE;
    public ArrayList<String> framePaths = new ArrayList<>();
    public ThemeStyle currentTheme = ThemeStyle.Shine;
    public float secondsPerImage = 2.0f;
    public int selectedIndex = -1;
    public boolean musicPicked = false;
    public VideoCreationListener creationListener;

    @Override
    public void onCreate() {
        super.onCreate();

        // Exposed through ContextProvider only as a weak reference, so readers must allow get() to
        // return null.
        ContextProvider.contextRef = new WeakReference<>(this);

        instance = this;

        prefs = getSharedPreferences("first", Context.MODE_PRIVATE);
        // The slideshow theme picked last time, saved by ThemeClickListener.
        currentTheme = ThemeStyle.valueOf(getCurrentTheme());
        // Created after prefs so the editor writes to the "first" file. The user agent is read
        // from a throwaway WebView and saved under "User_Agent" on every launch.
        prefsEditor = prefs.edit();
        WebSettings webSettings = new WebView(MyApplication.this).getSettings();
        String userAgent = webSettings.getUserAgentString();
        prefsEditor.putString("User_Agent", userAgent).apply();

        if (cacheEvictor == null) {
            cacheEvictor = new LeastRecentlyUsedCacheEvictor(cacheSize);
        }

        if (databaseProvider == null) {
            databaseProvider = new ExoDatabaseProvider(this);
        }
        if (simpleCache == null) {
            // Lives in the app's internal cache directory, with no legacy index key and without
            // preferring a legacy index.
            simpleCache = new SimpleCache(this.getCacheDir(), cacheEvictor, databaseProvider, null, false, false);
            // clear the cache directory once the cache has grown too large
            if (simpleCache.getCacheSpace() >= 400207768L) {
                try {
                    // A failure is only printed, so start-up continues with whatever files remain.
                    deleteRecursive(getCacheDir());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The finalization and GC requests after the wipe are hints only, and the runtime
                // may ignore them.
                System.runFinalization();
                Runtime.getRuntime().gc();
                System.gc();
            }

            simpleCache.getCacheSpace();
        }

        Log.println(Log.ASSERT, "Vido", "==>" + getExternalCacheDir().getAbsolutePath());
    }


    /**
     * Builds a dialog around the alert_dailog layout, which holds the message. Only the positive
     * button reaches the listener, so the listener must be non-null; the negative button just
     * dismisses.
     */
    public static void showAlertDialog(Context context, String title, String message, String positiveBtn, String negativeBtn, int color, final DialogClickListener listener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);

        // title of the dialog params
        builder.setTitle(title);
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.alert_dailog, null);
        AppCompatTextView text = view.findViewById(R.id.decription);
        text.setText(message);
        // custom view, positive and negative button of the dialog params
        builder.setView(view);
        builder.setPositiveButton(positiveBtn, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                listener.onClick(dialog, which);
            }
        });
        builder.setNegativeButton(negativeBtn, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        AlertDialog dialog = builder.create();
        dialog.show();
        // Colours are set after show() because AlertDialog creates its buttons only when shown,
        // and getButton returns null before that.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(color);
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(Color.BLACK);
    }

    /**
     * Builds a non-cancellable dialog: back presses and outside touches are disabled. The OK
     * button, wired to a FinishActivityClickListener for the activity, is the only way out.
     */
    public static void showMaintenanceDialog(Activity activity) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        ViewGroup viewGroup = activity.findViewById(android.R.id.content);
        // Inflating against the content view with attachToRoot false lets the root layout params
        // resolve without adding the view to the activity.
        View mView = LayoutInflater.from(activity).inflate(R.layout.app_maintaince_dialog, viewGroup, false);
        builder.setView(mView);
        Dialog dialog = builder.create();
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        // The transparent window background leaves only the inflated layout's own background
        // visible.
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.show();
        mView.findViewById(R.id.btn_ok).setOnClickListener(new FinishActivityClickListener(activity));
    }

    /**
     * Uses the same non-cancellable setup. Retry passes the dialog to the handler, and each
     * handler in this document re-runs its own operation and then dismisses the dialog.
     */
    public static void showNoNetworkDialog(Activity activity, DialogHandler handler) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        ViewGroup viewGroup = activity.findViewById(android.R.id.content);
        View mView = LayoutInflater.from(activity).inflate(R.layout.no_network_connection, viewGroup, false);
        builder.setView(mView);
        AlertDialog dialog = builder.create();
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.show();
        mView.findViewById(R.id.btn_retry).setOnClickListener(new DialogActionClickListener(handler, dialog));
    }

    // true while a VPN network is connected or connecting
    public static boolean isVpnActive(Activity activity) {
        ConnectivityManager connMgr = (ConnectivityManager)
                activity.getSystemService(Context.CONNECTIVITY_SERVICE);

        // This is null when no VPN network exists, which counts as not active.
        NetworkInfo networkInfo = connMgr.getNetworkInfo(ConnectivityManager.TYPE_VPN);
        return networkInfo != null && networkInfo.isConnectedOrConnecting();
    }

    /**
     * Deletes depth-first, children before their directory, since File.delete removes only empty
     * directories. It stops at the first child that fails and returns false, leaving the rest in
     * place. A null or missing path returns false, and a plain file is deleted directly.
     */
    public static boolean deleteRecursive(File dir) {
        if (dir != null && dir.isDirectory()) {
            String[] children = dir.list();
            for (int i = 0; i < children.length; i++) {
                boolean success = deleteRecursive(new File(dir, children[i]));
                if (!success) {
                    return false;
                }
            }
            return dir.delete();
        } else if (dir != null && dir.isFile()) {
            return dir.delete();
        } else {
            return false;
        }
    }

    /**
     * Logs in through two chained asynchronous calls. GetEmail returns a list, one entry is picked
     * at random and sent with the password string as JSON to getToken, and on success the token is
     * saved under the TXT_TOKEN key. Call failures and a null email body lead to the maintenance
     * dialog, and without a network the no-network dialog re-runs authenticate. The return value
     * is read before either call finishes, so it reflects only a login completed earlier.
     */
    public static boolean authenticate(final Activity activity, final OnRetryListener listener) {
        if (isNetworkAvailable(activity)) {
            RetrofitProvider.createApiService(activity).GetEmail().enqueue(new Callback<EmailsResponse>() {
                @Override
                public void onFailure(Call<EmailsResponse> call, Throwable t) {
                    showMaintenanceDialog(activity);
                }

                @Override
                public void onResponse(Call<EmailsResponse> call, Response<EmailsResponse> response) {
                    if (response.body() == null) {
                        showMaintenanceDialog(activity);
                        return;
                    }
                    // The index falls in [0, size); with three emails it is 0, 1 or 2.
                    int i = new Random().nextInt(response.body().getEmails().size());
                    JsonObject jsonObject = new JsonObject();
                    jsonObject.addProperty(activity.getString(R.string.TXT_EMAIL), (String) response.body().getEmails().get(i));
                    jsonObject.addProperty(activity.getString(R.string.TXT_PASSWORD), activity.getString(R.string.pass));

                    RetrofitProvider.createApiService(activity).getToken(jsonObject).enqueue(new Callback<UserResponse>() {
                        @Override
                        public void onResponse(Call<UserResponse> call, Response<UserResponse> response) {
                            try {
                                if (response.isSuccessful()) {
                                    UserResponse userResponse = response.body();
                                    prefsEditor.putString(activity.getString(R.string.TXT_TOKEN), userResponse.getUser().getToken()).apply();
                                    // The listener runs before isLoggedIn is set, so code inside
                                    // onRetry still reads false.
                                    listener.onRetry();
                                    isLoggedIn = true;
                                } else {
                                    // A non-success response shows the maintenance dialog when the
                                    // device is online, and a no-network dialog that retries
                                    // authenticate when it is not.
                                    if (isNetworkAvailable(activity)) {
                                        showMaintenanceDialog(activity);
                                    } else {
                                        showNoNetworkDialog(activity, new DialogHandler() {
                                            @Override
                                            public void onDialogAction(AlertDialog dialog) {
                                                authenticate(activity, listener);
                                                dialog.dismiss();
                                            }
                                        });
                                    }

                                }
                            } catch (Exception ex) {
                                // Also covers a missing body or user in a successful response,
                                // such as a NullPointerException from getUser().
                                showMaintenanceDialog(activity);
                            }
                        }


                        @Override
                        public void onFailure(Call<UserResponse> call, Throwable t) {
                            showMaintenanceDialog(activity);
                        }
                    });
                }
            });

        } else {
            showNoNetworkDialog(activity, new DialogHandler() {
                @Override
                public void onDialogAction(AlertDialog dialog) {
                    authenticate(activity, listener);
                    dialog.dismiss();
                }
            });
        }

        return isLoggedIn;
    }

    /**
     * Returns true only for an active network that is both available and connected. A null
     * ConnectivityManager or no active network gives false.
     */
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo activeNetwork = null;
        if (cm != null) {
            activeNetwork = cm.getActiveNetworkInfo();
        }
        return activeNetwork != null && activeNetwork.isAvailable() && activeNetwork.isConnected();

    }

    /**
     * Reads "current_theme" from the separate "theme" preferences file, not the "first" file. It
     * defaults to the name of ThemeStyle.Shine.
     */
    public String getCurrentTheme() {
        SharedPreferences sharedPreferences = getSharedPreferences("theme", Context.MODE_PRIVATE);
        return sharedPreferences.getString("current_theme", ThemeStyle.Shine.toString());
    }

    /**
     * Compares the fully qualified class name with each entry getRunningServices reports, and
     * returns false if none matches.
     */
    public static boolean isServiceRunning(Context context, Class<?> serviceClass) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo service :
                manager.getRunningServices(Integer.MAX_VALUE)) {
            if (serviceClass.getName().equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }

    static {
        new ArrayList<>();
    }

    /**
     * Picks the suffix from the decimal exponent. For 1500, floor(log10) = 3, index 1 and 1500 /
     * 10^3 = 1.5, giving "1.5k"; 2,345,678 gives base 6, index 2 and "2.3M". Below 1000 the plain
     * grouped number is returned, so 999 stays "999". 0 also lands there, because log10(0) is
     * negative infinity and the cast yields a very negative base.
     */
    public static String formatCount(Number count) {
        char[] suffix = {' ', 'k', 'M', 'B', 'T', 'P', 'E'};
        long value = count.longValue();
        double dValue = value;
        int base = (int) Math.floor(Math.log10(dValue));
        int index = base / 3;
        if (base >= 3 && index < suffix.length) {
            return new DecimalFormat("#0.0")
                    .format(dValue / Math.pow(10, index * 3)) + suffix[index];
        } else {
            return new DecimalFormat().format(value);
        }
    }

    /**
     * Storing a new track always clears musicPicked.
     */
    public void setMusic(FileInfo music) {
        this.musicPicked = false;
        this.music = music;
    }
}
