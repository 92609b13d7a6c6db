/*
 * Runs the launch sequence: it asks for storage permission, then, when the network is up and
 * isVpnActive returns false, either opens MainActivity or refreshes remote config, depending on
 * the weekday name stored under "days" in the "ads" preferences. Remote config defaults are read
 * from an XML resource in onCreate, before any fetch can start, and the fetch result goes to
 * SplashConfigCompleteListener. loginAndLoadCategories chains two requests: it picks a random
 * email from the server, exchanges it for a token, stores the token in the "first" preferences,
 * deletes cached category rows and then calls fetchCategories, whose response goes to
 * CategoryResponseCallback.
 */
package com.jaltenor.lyricalvideo.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.JsonObject;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;
import com.gun0912.tedpermission.PermissionListener;
import com.gun0912.tedpermission.normal.TedPermission;
import com.jaltenor.lyricalvideo.MainActivity;
import com.jaltenor.lyricalvideo.MyApplication;
import com.jaltenor.lyricalvideo.R;

import app.ads.AdHelper;
import app.lyrical.core.dialog.DialogHandler;
import app.data.EmailsResponse;
import app.data.UserResponse;
import app.data.template.Template;
import app.db.CategoryDatabase;
import app.db.DatabaseHelper;
import app.editor.CategoryResponseCallback;
import app.editor.SplashConfigCompleteListener;
import app.editor.SplashDialogDismissListener;
import app.network.RetrofitProvider;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Random;

import org.xmlpull.v1.XmlPullParserException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SplashScreenActivity extends AppCompatActivity  {
//    API calls
    public ArrayList<Template> categories;
    /**
     * Sent as the "page" property of the category request in fetchCategories; it starts at 1 and
     * nothing in this class changes it.
     */
    public int page = 1;
    /**
     * Used by loginAndLoadCategories to list and delete cached category rows before the categories
     * are fetched again.
     */
    public DatabaseHelper dbHelper;
    //    Sharepref
    public static SharedPreferences adsPrefs;
    /**
     * Both static fields are reassigned on every onCreate and hold the "count", "isFirst" and
     * "days" keys of the "ads" preferences file.
     */
    public static SharedPreferences.Editor adsEditor;
    /**
     * In this class only the login token is written to the "first" preferences file.
     */
    public SharedPreferences firstPrefs;
    public SharedPreferences.Editor firstEditor;

//    Remote
   public FirebaseRemoteConfig remoteConfig;

    public SplashScreenActivity() {
        new ArrayList<String>(Arrays.asList("Monday", "Tuesday", " Wednesday", "Thursday", "Friday", "Saturday", "Sunday"));
    }

    @Override
    @SuppressLint("NewApi")
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Keeps the display awake while the splash waits for permission, network and config
        // callbacks.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        adsPrefs = getSharedPreferences("ads", Context.MODE_PRIVATE);
        adsEditor = adsPrefs.edit();

        firstPrefs = getSharedPreferences("first", Context.MODE_PRIVATE);
        firstEditor = firstPrefs.edit();
        // Overwrites any stored count with 3 on every launch, not just the first one.
        adsEditor.putInt("count", 3).apply();

        //Remote config setup
        remoteConfig = FirebaseRemoteConfig.getInstance();
        // developer mode stays disabled
        // Stored as false on every launch, before the defaults are set.
        remoteConfig.setConfigSettings(new FirebaseRemoteConfigSettings.Builder().setDeveloperModeEnabled(false).build());

        // Defaults must be set before requestPermissionsAndStart, because that path can start a
        // remote config fetch.
        setRemoteConfigDefaults(this);
        categories = new ArrayList<>();
        dbHelper = new DatabaseHelper(this);
        new CategoryDatabase(this);

       requestPermissionsAndStart();
    }

    /**
     * The storage permission result arrives through permissionListener: a grant runs the network
     * and day routing, and a denial calls finishAffinity, which closes this activity and the ones
     * below it in the task.
     */
    public final void requestPermissionsAndStart() {
        PermissionListener permissionListener = new PermissionListener() {
            @Override
            public void onPermissionGranted() {
                // "EEEE" gives the full weekday name in the default locale, for example "Monday",
                // so the check compares weekday names and not dates: a launch exactly seven days
                // after the stored day counts as the same day.
                SimpleDateFormat simpleDateformat = new SimpleDateFormat("EEEE"); // the day of the week spelled out completely
                String day = simpleDateformat.format(new Date());


//                1. Network is available
//                2. First time isFirst
//                3. Day chnage in day prefs
                if (AdHelper.isNetworkAvailable(SplashScreenActivity.this)) {
                    // The day check runs only when isVpnActive returns false; otherwise only a
                    // toast shows and the splash stays where it is.
                    if (!MyApplication.isVpnActive(SplashScreenActivity.this)) {
                        // A fresh install has no "isFirst" key, so the default true sends it down
                        // this branch once; the flag is cleared before the day is stored and the
                        // fetch starts.
                        if (adsPrefs.getBoolean("isFirst", true)) {
                            adsEditor.putBoolean("isFirst", false).apply();
                            if (adsPrefs.getString("days", null) == null) {

                                adsEditor.putString("days", day).apply();
                                fetchRemoteConfig(SplashScreenActivity.this);
                            }

                        } else {
                            if (adsPrefs.getString("days", null) != null) {
                                // Example: with "Monday" stored, a launch on Monday opens
                                // MainActivity after 100 ms, and a launch on Tuesday stores
                                // "Tuesday" and fetches remote config.
                                if (adsPrefs.getString("days", null).equals(day)) {

                                    new Handler().postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            startActivity(new Intent(SplashScreenActivity.this, MainActivity.class));
                                            overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                                            // finishAffinity removes the splash and any activities
                                            // below it from the task, so Back from MainActivity
                                            // does not return here.
                                            finishAffinity();
                                        }
                                    }, 100);
                                } else {
                                    adsEditor.putString("days", day).apply();
                                    fetchRemoteConfig(SplashScreenActivity.this);
                                }
                            }

                        }
                    } else {
                        Toast.makeText(SplashScreenActivity.this, "something went wrong!!", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    // The dialog action dismisses the dialog and reruns
                    // requestPermissionsAndStart, which checks permissions again before it retries
                    // the network test.
                    DialogHandler dialogHandler = new DialogHandler() {
                        @Override
                        public void onDialogAction(final androidx.appcompat.app.AlertDialog dialog) {
                            dialog.dismiss();
                            requestPermissionsAndStart();
                        }
                    };
                    MyApplication.showNoNetworkDialog(SplashScreenActivity.this, dialogHandler);
                }
            }

            @Override
            public void onPermissionDenied(List<String> list) {
                finishAffinity();
            }
        };

        CharSequence denyMessage = getText(R.string.permission_require);
        String[] permissions = {Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE};
        // check() shows the library's permission flow, and denyMessage is the text shown when the
        // user refuses.
        TedPermission.create().setPermissionListener(permissionListener).setDeniedMessage(denyMessage).setPermissions(permissions).check();
    }

    /**
     * remoteConfig must already be set up by onCreate; the completion listener receives the
     * activity so it can carry on from there.
     */
    public static void fetchRemoteConfig(SplashScreenActivity activity) {
        activity.remoteConfig.fetch().addOnCompleteListener(new SplashConfigCompleteListener(activity));
    }

    /**
     * Builds a body such as {"page": 1} from activity.page and queues getCategory. Without a
     * network it shows the no-network dialog, handled by SplashDialogDismissListener.
     */
    public static void fetchCategories(SplashScreenActivity activity) {
        if (MyApplication.isNetworkAvailable(activity)) {
            JsonObject object = new JsonObject();
            object.addProperty("page", activity.page);
            if (!MyApplication.isVpnActive(activity)) {
                RetrofitProvider.createApiService(activity).getCategory(object).enqueue(new CategoryResponseCallback(activity));
            } else {
                Toast.makeText(activity, "something went wrong!!", Toast.LENGTH_SHORT).show();
            }
        } else {
            DialogHandler dialogHandler = new SplashDialogDismissListener(activity);
            MyApplication.showNoNetworkDialog(activity, dialogHandler);
        }
    }

    /**
     * The token request starts only inside a successful email response, and fetchCategories runs
     * only after the token has been stored. Every failure along the way ends in the maintenance
     * dialog.
     */
    public final void loginAndLoadCategories(final Context context) {
        if (MyApplication.isNetworkAvailable(SplashScreenActivity.this)) {

            if (!MyApplication.isVpnActive(SplashScreenActivity.this)) {

                RetrofitProvider.createApiService(context).GetEmail().enqueue(new Callback<EmailsResponse>() {
                    @Override
                    public void onResponse(Call<EmailsResponse> call, Response<EmailsResponse> response) {

                        if (response.isSuccessful()) {

                            Random rand = new Random();
                            int max = response.body().getEmails().size();
                            // nextInt(max) returns an index from 0 to max - 1; for example, with 3
                            // emails the index is 0, 1 or 2.
                            int n = rand.nextInt(max);

                            JsonObject object = new JsonObject();
                            // The JSON keys and the password come from string resources, so the
                            // request body is built from localisable resources, not literals.
                            object.addProperty(getString(R.string.TXT_EMAIL), response.body().getEmails().get(n));
                            object.addProperty(getString(R.string.TXT_PASSWORD), getString(R.string.pass));

                            RetrofitProvider.createApiService(context).getToken(object).enqueue(new Callback<UserResponse>() {
                                @Override
                                public void onResponse(Call<UserResponse> call, Response<UserResponse> response) {
                                    try {
                                        if (response.isSuccessful()) {

                                            UserResponse login = response.body();
                                            // apply updates the in-memory preferences at once and
                                            // writes to disk in the background, so later reads in
                                            // this process already see the token.
                                            firstEditor.putString(getString(R.string.TXT_TOKEN), login.getUser().getToken()).apply();

                                            dbHelper.getCategories();
                                            if (dbHelper.getCategories().size() != 0) {
                                                // Each row is deleted by its title, with the
                                                // writable database opened and closed once per row,
                                                // so the category table is emptied of these titles
                                                // before fetchCategories reloads.
                                                for (Template category : dbHelper.getCategories()) {
                                                    String title = category.getTitle();
                                                    SQLiteDatabase writableDatabase = dbHelper.getWritableDatabase();
                                                    writableDatabase.delete("category", "_title=?", new String[]{title});
                                                    writableDatabase.close();
                                                }
                                            }


                                            fetchCategories(SplashScreenActivity.this);
                                        } else {
                                            // A non-success HTTP status for the token request
                                            // leads to the maintenance dialog and not to a retry.
                                            MyApplication.showMaintenanceDialog(SplashScreenActivity.this);
                                        }
                                    } catch (Exception ex) {
                                        // Any exception thrown while the response is handled, for
                                        // example from a missing body, is logged with the raw
                                        // response and shown as the maintenance dialog.
                                        Log.println(Log.ASSERT, "error", response.raw().toString());
                                        MyApplication.showMaintenanceDialog(SplashScreenActivity.this);
                                    }
                                }

                                @Override
                                public void onFailure(Call<UserResponse> call, Throwable t) {
                                    Log.println(Log.ASSERT, "sd", "filed" + t.toString());

                                    // The cast requires the context passed to
                                    // loginAndLoadCategories to be an Activity.
                                    MyApplication.showMaintenanceDialog((Activity) context);
                                }

                            });
                        } else {

                            MyApplication.showMaintenanceDialog(SplashScreenActivity.this);
                        }
                    }

                    @Override
                    public void onFailure(Call<EmailsResponse> call, Throwable t) {

                        MyApplication.showMaintenanceDialog((Activity) context);
                    }
                });
            } else {
                Toast.makeText(this, "something went wrong!!", Toast.LENGTH_SHORT).show();
            }
        } else {
            // The retry passes this activity, not the original context argument, to
            // loginAndLoadCategories.
            DialogHandler dialogHandler = new DialogHandler() {
                @Override
                public void onDialogAction(final androidx.appcompat.app.AlertDialog dialog) {
                    loginAndLoadCategories(SplashScreenActivity.this);
                    dialog.dismiss();
                }
            };
            MyApplication.showNoNetworkDialog(SplashScreenActivity.this, dialogHandler);
        }
    }

//    loads the default values from the xml resource into remote config
    private void setRemoteConfigDefaults(final Context context) {
    //     Set default values for config
        HashMap<String, Object> defaults = new HashMap<>();
        // The parser walks events expecting entries such as
        // <entry><key>k</key><value>v</value></entry>; text is sent to key or value according to
        // the enclosing tag, and the closing entry tag stores the pair, giving {"k": "v"}. All
        // values are stored as strings.
        try {
            Resources resources = context.getResources();
            if (resources != null) {
                // Open the xml file
                XmlResourceParser parser = resources.getXml(R.xml.remote_config_defaults);
                if (parser != null) {
                    // Get the parsers current position
                    int eventType = parser.getEventType();
                    String currentTag = null, key = null, value = null;
                    // Continue until end of document
                    while (eventType != XmlResourceParser.END_DOCUMENT) {
                        if (eventType == XmlResourceParser.START_TAG) {
                            // Store the tag we see
                            currentTag = parser.getName();
                        } else if (eventType == XmlResourceParser.END_TAG) {
                            // If this is an entry tag store the key and value
                            if (parser.getName().equals("entry")) {
                                // An entry that lacks a key or a value is dropped, and a repeated
                                // key replaces the earlier value through HashMap.put.
                                if (key != null && value != null) {
                                    defaults.put(key, value);
                                }
                                // Clearing both after each entry keeps a key or value from leaking
                                // into the next entry.
                                key = null;
                                value = null;
                            }
                            // At the end of the tag reset currentTag
                            currentTag = null;
                        } else if (eventType == XmlResourceParser.TEXT) {
                            // Store the value of this tag
                            if (currentTag != null) {
                                // Text inside any tag other than key or value is ignored.
                                switch (currentTag) {
                                    case "key":
                                        // Get entry key
                                        key = parser.getText();
                                        break;
                                    case "value":
                                        // Get entry value
                                        value = parser.getText();
                                        break;
                                }
                            }
                        }
                        // Get the next element and continue
                        eventType = parser.next();
                    }
                    parser.close();
                }
            }
        } catch (XmlPullParserException | IOException e) {
        }

        // Parse errors above are ignored, so entries read before the error are still applied.
        remoteConfig.setDefaults(defaults);
    }


    @Override
    public void onResume() {
        super.onResume();
    }


}
