/*
 * Runs when the remote-config fetch finishes during splash startup. On success it activates the
 * fetched values. It then copies five ad-unit ids into the shared ad preferences and starts login
 * and category loading.
 */
package app.editor;

import com.jaltenor.lyricalvideo.activity.SplashScreenActivity;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

public class SplashConfigCompleteListener implements OnCompleteListener<Void> {
    public final SplashScreenActivity activity;

    public SplashConfigCompleteListener(SplashScreenActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onComplete(Task<Void> task) {
        // When isSuccessful() is false, activation is skipped, but the ad ids below are still read and
        // stored. Startup therefore carries on either way.
        if (task.isSuccessful()) {
            activity.remoteConfig.activate();
        }
        // When nothing was activated, getString returns whatever values remote config already
        // holds, such as defaults or an earlier activation.
        String interstitial_id = activity.remoteConfig.getString("interstitial_id");
        String banner_id = activity.remoteConfig.getString("banner_id");
        String native_advanced_id = activity.remoteConfig.getString("native_advanced_id");
        String app_id = activity.remoteConfig.getString("app_id");
        String rewarded_video_id = activity.remoteConfig.getString("rewarded_video_id");
        // Each put is applied on its own. apply() writes to disk asynchronously, but the values
        // can be read from memory straight away.
        SplashScreenActivity.adsEditor.putString("interstitial_id", interstitial_id).apply();
        SplashScreenActivity.adsEditor.putString("banner_id", banner_id).apply();
        SplashScreenActivity.adsEditor.putString("native_advanced_id", native_advanced_id).apply();
        SplashScreenActivity.adsEditor.putString("rewarded_video_id", rewarded_video_id).apply();
        SplashScreenActivity.adsEditor.putString("app_id", app_id).apply();
        activity.loginAndLoadCategories(activity);
    }
}
