package app.ui.setup;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.MobileAds;

/** Initializes the Mobile Ads SDK with the app id stored in the "ads" preferences. */
public class AdsInitializer {
    public final Activity activity;

    public AdsInitializer(Activity activity) {
        this.activity = activity;
        String appId = activity.getSharedPreferences("ads", Context.MODE_PRIVATE).getString("app_id", null);
        MobileAds.initialize(activity, appId);
    }
}
