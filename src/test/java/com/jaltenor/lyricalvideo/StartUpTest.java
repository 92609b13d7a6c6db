/*
 * Drives the app from its launcher intent through the start-up screens, with each test reading and
 * changing the server held by the Api rule. home() keeps following screens until a MainActivity is
 * reached or 90 seconds pass. online() swaps the active network between connected and disconnected
 * Wi-Fi. The tests cover four cases: a good login, a login the server refuses, a refused login
 * whose retry succeeds once the network and passwords come back, and a start with no network whose
 * retry carries on to the home screen.
 */
package com.jaltenor.lyricalvideo;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import apistub.ApiData;
import app.data.DataManager;
import app.data.template.Template;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J1: the launcher's start-up flow against the API stand-in; the first test is the README's start command. */
@RunWith(RobolectricTestRunner.class)
public class StartUpTest {
    @Rule
    public final Api api = new Api();

    /**
     * Asks the package manager for the app's own launcher intent, the same one a home-screen tap
     * sends; it is null if the app declares no launcher activity.
     */
    static Intent launcher(Application app) {
        return app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
    }

    /** Runs the app from its launcher until it rests on the home screen. */
    static MainActivity home() {
        Activity screen = Driver.open(launcher(Host.prepare()));
        // One 90-second deadline covers every follow step; if it runs out first, the class check
        // below fails and names the screen that was reached.
        long end = System.currentTimeMillis() + 90000;
        while (!(screen instanceof MainActivity) && System.currentTimeMillis() < end) {
            screen = Driver.follow(screen, 3000, 30000);
        }
        assertEquals(MainActivity.class, screen.getClass());
        return (MainActivity) screen;
    }

    /** Wi-Fi connected or not, as the active network (the VPN info Host set stays). */
    static void online(boolean up) {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Wi-Fi network info that is available either way, whose detailed and plain states are
        // both CONNECTED or both DISCONNECTED.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(up ? NetworkInfo.DetailedState.CONNECTED
                : NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, up ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED));
    }

    @Test
    public void launchLogsInStoresEveryCategoryPageAndSendsTheToken() {
        MainActivity home = home();
        assertEquals("ca-app-pub-0000000000000000/1000000003",
                home.getSharedPreferences("ads", 0).getString("native_advanced_id", null));
        String token = home.getSharedPreferences("first", 0).getString("token", null);
        assertTrue(api.server.isTokenValid(token));
        // A single issued token shows the start-up flow logged in only once.
        assertEquals(1, api.server.getIssuedTokens().size());
        List<String> titles = new ArrayList<>();
        for (Template t : new DataManager(home).getCategories()) {
            titles.add(t.getTitle());
        }
        // The categories must come back from the local store in exactly this order, so a change in
        // stored order fails the test.
        assertEquals(Arrays.asList("Love", "Birthday", "Friendship", "Festival"), titles);
        assertNotNull(MyApplication.databaseProvider);
        // the grid's getCategoryVideo is served only with that bearer token
        assertTrue(Driver.waitUntil(() -> home.templateItems.size() > 0, 20000));
        Driver.idle(1000);
        // the README's start command runs this test: it prints the screen the app rests on
        System.out.println(Driver.describe(home));
    }

    @Test
    public void refusedLoginShowsTheMaintenanceDialog() {
        for (ApiData.Account a : api.server.getData().accounts) {
            // With every password changed, the server refuses every account's login.
            a.password = "changed-on-the-server";
        }
        Application app = Host.prepare();
        Activity splash = Driver.open(launcher(app));
        Driver.follow(splash, 1000, 10000);
        assertTrue(Driver.waitUntil(() -> Driver.dialog() != null, 20000));
        Dialog dialog = Driver.dialog();
        assertNotNull(dialog.findViewById(R.id.btn_ok));
        // A refused login neither starts a further screen nor stores a token.
        assertNull(Driver.nextStarted());
        assertNull(app.getSharedPreferences("first", 0).getString("token", null));
        dialog.findViewById(R.id.btn_ok).performClick();
        // The OK button closes the app by finishing the splash.
        assertTrue(splash.isFinishing());
    }

    @Test
    public void tokenRefusedOfflineThenRetryLogsInRunsTheListenerAndClosesTheDialog() {
        MainActivity home = home();
        // The old passwords are kept by index so they can be put back on the same accounts.
        List<String> passwords = new ArrayList<>();
        for (ApiData.Account a : api.server.getData().accounts) {
            passwords.add(a.password);
            a.password = "changed-on-the-server";
        }
        boolean[] retried = {false};
        // The listener only flips the flag, so the later wait proves it ran after the retried
        // login.
        MyApplication.authenticate(home, () -> retried[0] = true);
        online(false);
        // The wait needs a dialog that has a retry button, not just any dialog.
        assertTrue(Driver.waitUntil(() -> Driver.dialog() != null && Driver.dialog().findViewById(R.id.btn_retry) != null, 20000));
        Dialog dialog = Driver.dialog();
        // Restores each password by index, which relies on the accounts list keeping its order.
        for (int i = 0; i < passwords.size(); i++) {
            api.server.getData().accounts.get(i).password = passwords.get(i);
        }
        online(true);
        // The retry runs with the network back and the passwords restored, so this login succeeds.
        dialog.findViewById(R.id.btn_retry).performClick();
        assertTrue(Driver.waitUntil(() -> retried[0], 20000));
        assertFalse(dialog.isShowing());
        assertNull(Driver.dialog());
    }

    @Test
    public void offlineShowsTheNoNetworkDialogAndItsRetryRunsTheFlow() {
        Application app = Host.prepare();
        // a device with no VPN network has no VPN info at all
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setNetworkInfo(ConnectivityManager.TYPE_VPN, null);
        online(false);
        Activity splash = Driver.open(launcher(app));
        Driver.follow(splash, 1000, 10000);
        assertTrue(Driver.waitUntil(() -> Driver.dialog() != null, 20000));
        Dialog dialog = Driver.dialog();
        assertNotNull(dialog.findViewById(R.id.btn_retry));
        online(true);
        dialog.findViewById(R.id.btn_retry).performClick();
        assertFalse(dialog.isShowing());
        Activity screen = splash;
        for (int i = 0; i < 10 && !(screen instanceof MainActivity); i++) {
            screen = Driver.follow(screen, 3000, 30000);
        }
        assertEquals(MainActivity.class, screen.getClass());
    }
}
