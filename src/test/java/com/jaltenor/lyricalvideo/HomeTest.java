/*
 * Robolectric tests of the home screen. Each test opens it with StartUpTest.home(), then polls
 * with Driver.waitUntil until the grid has filled from the api server. The grid's titles are
 * compared with the server's own listing, with nulls treated as ad slots and left out. The static
 * helpers are shared with other tests. They read a grid, record adapter insert notices, list what
 * the server serves and fire a pull-to-refresh. Clicks are checked by the next intent they start,
 * captured through Driver.nextStarted.
 */
package com.jaltenor.lyricalvideo;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.jaltenor.lyricalvideo.activity.SearchTemplateActivity;
import com.jaltenor.lyricalvideo.jalvoMex.PhotoVideoPickerActivity;
import com.jaltenor.lyricalvideo.mycreation.MyCreationVideoActivity;
import com.jaltenor.lyricalvideo.quotes.QuotesActivity;
import com.jaltenor.lyricalvideo.status.StatusSaveActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import apistub.ApiData;
import apistub.ApiServer;
import app.model.template.VideoTemplate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** J2: the home screen's grid, refresh, offline layout, rate dialog, top buttons and drawer rows. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {
    /**
     * The rule's server is read by served(), so expected titles come from the same data the app
     * loads.
     */
    @Rule
    public final Api api = new Api();

    /** Titles of the templates in a grid (ad slots left out). */
    static List<String> titles(List<VideoTemplate> items) {
        List<String> out = new ArrayList<>();
        for (VideoTemplate t : items) {
            // Skipping nulls leaves only templates; slots() reports where those nulls sat.
            if (t != null) {
                out.add(t.getTitle());
            }
        }
        return out;
    }

    /** Where a grid holds its ad slots (the nulls). */
    static List<Integer> slots(List<VideoTemplate> items) {
        List<Integer> out = new ArrayList<>();
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i) == null) {
                out.add(i);
            }
        }
        return out;
    }

    /** Each range of rows an adapter is told were inserted, as {start, count, rows then}. */
    static List<int[]> insertions(RecyclerView.Adapter<?> adapter) {
        List<int[]> out = new ArrayList<>();
        // Only inserts made after this call are recorded, and the third value is the item count at
        // that moment, just after the insert.
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeInserted(int start, int count) {
                out.add(new int[]{start, count, adapter.getItemCount()});
            }
        });
        return out;
    }

    /** The stand-in's titles of the first n templates of a listing. */
    static List<String> served(ApiServer server, String categoryId, String search, int n) {
        List<String> out = new ArrayList<>();
        for (ApiData.TemplateRecord t : server.getData().listTemplates(categoryId, search)) {
            // The whole listing is walked but only the first n titles are kept; a shorter listing
            // returns all of it.
            if (out.size() < n) {
                out.add(t.title);
            }
        }
        return out;
    }

    /** Pulls to refresh as the user's swipe does: SwipeRefreshLayout hands it to its listener. */
    static void pull(SwipeRefreshLayout layout) throws Exception {
        // SwipeRefreshLayout fires its listener only from a touch gesture, so the private
        // mListener is read by reflection and called directly.
        Field f = SwipeRefreshLayout.class.getDeclaredField("mListener");
        f.setAccessible(true);
        // Refreshing is set first, as a swipe would, so a test can wait for the screen to turn it
        // off.
        layout.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) f.get(layout)).onRefresh();
    }

    @Test
    public void gridShowsPageOneThenPageTwoAndRefreshesAndTheFabGoesToTop() throws Exception {
        MainActivity home = StartUpTest.home();
        // Page one holds 6 templates.
        assertTrue(Driver.waitUntil(() -> titles(home.templateItems).size() == 6, 20000));
        assertEquals(served(api.server, null, null, 6), titles(home.templateItems));
        List<int[]> inserted = insertions(home.templateAdapter);
        // Scrolling to the last row makes the grid load the next page.
        home.templateList.scrollToPosition(home.templateItems.size() - 1);
        assertTrue(Driver.waitUntil(() -> titles(home.templateItems).size() == 12, 20000));
        assertEquals(served(api.server, null, null, 12), titles(home.templateItems));
        // an ad slot after every four templates, across the page break; the adapter hears of page two's rows alone
        assertEquals(Arrays.asList(4, 9, 14), slots(home.templateItems));
        // Page one is 4 templates, an ad and 2 templates: 7 rows, 0 to 6. Page two adds 6
        // templates and 2 ads, at 9 and 14: start 7, count 8, 15 rows in all.
        assertEquals(Arrays.asList(7, 8, 15), Arrays.asList(inserted.get(0)[0], inserted.get(0)[1], inserted.get(0)[2]));
        home.templateList.scrollToPosition(home.templateItems.size() - 1);
        // A third load brings the total to 14 templates.
        assertTrue(Driver.waitUntil(() -> titles(home.templateItems).size() == 14, 20000));
        assertEquals(View.VISIBLE, home.fab.getVisibility());
        home.fab.performClick();
        // The short idle lets the scroll back to the top finish before the first visible row is
        // read.
        Driver.idle(300);
        assertEquals(0, home.staggeredLayoutManager.findFirstVisibleItemPositions(null)[0]);
        pull(home.swipeRefresh);
        assertTrue(Driver.waitUntil(() -> titles(home.templateItems).size() == 6 && !home.swipeRefresh.isRefreshing(), 20000));
        // The adapter's own items are checked, so the reset reached the adapter too, not only the
        // activity's list.
        assertEquals(served(api.server, null, null, 6), titles(home.templateAdapter.items));
    }

    @Test
    public void offlineRefreshShowsTheNetworkLayoutAndRetryReloads() throws Exception {
        MainActivity home = StartUpTest.home();
        StartUpTest.online(false);
        // Offline, the refresh swaps the grid for the network layout with no wait.
        pull(home.swipeRefresh);
        assertEquals(View.VISIBLE, home.networkLayout.getVisibility());
        assertEquals(View.GONE, home.templateList.getVisibility());
        StartUpTest.online(true);
        home.retryButton.performClick();
        assertEquals(View.GONE, home.networkLayout.getVisibility());
        // After a retry, the load is complete only when 6 titles are back and the loading
        // animation is gone.
        assertTrue(Driver.waitUntil(() -> titles(home.templateAdapter.items).size() == 6
                && home.loadingAnimation.getVisibility() == View.GONE, 20000));
    }

    private static Intent click(View view) {
        // The returned intent is whatever the click started, or null when it started nothing.
        view.performClick();
        return Driver.nextStarted();
    }

    @Test
    public void rateDialogOnTheCountedLaunchAndEachButtonStartsWhatItNames() {
        // Stored as rCount 3 with day false, this launch counts up to 4 and the rate dialog
        // appears.
        RuntimeEnvironment.getApplication().getSharedPreferences("first", 0).edit()
                .putBoolean("day", false).putInt("rCount", 3).commit();
        MainActivity home = StartUpTest.home();
        assertEquals(4, home.prefs.getInt("rCount", 0));
        assertTrue(Driver.waitUntil(() -> Driver.dialog() != null, 20000));
        String store = "http://play.google.com/store/apps/details?id=com.jaltenor.lyricalvideo";
        assertEquals(store, click(Driver.dialog().findViewById(R.id.rate_btn)).getDataString());
        // Tapping rate also stores isShowing as false.
        assertFalse(home.prefs.getBoolean("isShowing", true));

        assertEquals(StatusSaveActivity.class.getName(), click(home.whatsappAction).getComponent().getClassName());
        assertEquals(QuotesActivity.class.getName(), click(home.quotesAction).getComponent().getClassName());
        assertEquals(PhotoVideoPickerActivity.class.getName(), click(home.createVideoAction).getComponent().getClassName());
        assertEquals(SearchTemplateActivity.class.getName(), click(home.searchAction).getComponent().getClassName());

        FragmentDrawer drawer = home.drawerFragment;
        assertEquals(MyCreationVideoActivity.class.getName(), click(drawer.myCreationLayout).getComponent().getClassName());
        // Contact opens a mailto link; terms and policy open https pages.
        assertEquals("mailto:", click(drawer.contactUsLayout).getDataString().substring(0, 7));
        assertTrue(click(drawer.termsLayout).getDataString().startsWith("https://"));
        assertTrue(click(drawer.policyLayout).getDataString().startsWith("https://"));
        assertEquals(store, click(drawer.rateUsLayout).getDataString());
        Intent share = click(drawer.shareAppLayout);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals(store, share.getStringExtra(Intent.EXTRA_TEXT));
        // Logout starts no activity but signs the auth user out.
        assertNull(click(drawer.logoutLayout));
        assertNull(home.auth.getCurrentUser());
    }
}
