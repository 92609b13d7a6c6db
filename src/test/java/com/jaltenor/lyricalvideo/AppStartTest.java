/*
 * Checks the app's launch path under Robolectric. The application object must be MyApplication,
 * the package's launcher intent must name SplashScreenActivity, and building that class from the
 * intent must create a splash screen.
 */
package com.jaltenor.lyricalvideo;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.jaltenor.lyricalvideo.activity.SplashScreenActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {
    @Test
    @SuppressWarnings("unchecked")
    public void launcherEntryCreatesSplashUnderMyApplication() throws Exception {
        Application app = Host.prepare();
        assertTrue(app instanceof MyApplication);
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(SplashScreenActivity.class.getName(), launch.getComponent().getClassName());
        // Loads the class by the name the intent carries, so the check follows what the launcher
        // intent actually resolves to.
        Class<? extends Activity> launcher = (Class<? extends Activity>) Class.forName(launch.getComponent().getClassName());
        Activity activity = Robolectric.buildActivity(launcher, launch).create().get();
        assertTrue(activity instanceof SplashScreenActivity);
    }
}
