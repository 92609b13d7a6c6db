package app.editor;

import com.jaltenor.lyricalvideo.activity.SplashScreenActivity;

import d.f.b.b.f.j.d3;

/**
 * Runs when the config task completes. It may activate fetched values, then stores the ad ids and
 * continues startup.
 */
public class SplashConfigCompleteListener implements d.f.b.b.i.d_2<Void> {
    public final SplashScreenActivity activity;

    public SplashConfigCompleteListener(SplashScreenActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a(d.f.b.b.i.i_2<Void> task) {
        // When m() is false, activation is skipped, but the ad ids below are still read and
        // stored. Startup therefore carries on either way.
        if (task.m()) {
            d.f.d.x.a remoteConfig = activity.remoteConfig;
            d3 fetched = remoteConfig.d_4.b();
            if (fetched != null) {
                d3 active = remoteConfig.e.b();
                // Activate the fetched values only when they differ from the active ones
                if (active == null || !fetched.d.equals(active.d)) {
                    remoteConfig.e.c(fetched).e(remoteConfig.c, new d.f.d.x.f_2(remoteConfig));
                }
            }
        }
        String interstitial_id = activity.remoteConfig.a("interstitial_id");
        String banner_id = activity.remoteConfig.a("banner_id");
        String native_advanced_id = activity.remoteConfig.a("native_advanced_id");
        String app_id = activity.remoteConfig.a("app_id");
        String rewarded_video_id = activity.remoteConfig.a("rewarded_video_id");
        // Each key is applied on its own. The stored values are the same as with a single apply
        // after all puts.
        SplashScreenActivity.adsEditor.putString("interstitial_id", interstitial_id).apply();
        SplashScreenActivity.adsEditor.putString("banner_id", banner_id).apply();
        SplashScreenActivity.adsEditor.putString("native_advanced_id", native_advanced_id).apply();
        SplashScreenActivity.adsEditor.putString("rewarded_video_id", rewarded_video_id).apply();
        SplashScreenActivity.adsEditor.putString("app_id", app_id).apply();
        // Called only after the ad ids are written, so later steps can read them from the
        // preferences.
        activity.loginAndLoadCategories(activity);
    }
}
