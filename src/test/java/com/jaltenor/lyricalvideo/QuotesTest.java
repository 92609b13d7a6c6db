/*
 * Exercises the quotes screens against the server behind the Api rule. setUp logs in through
 * RetrofitProvider and stores the token under "token" in the "first" preferences, where the
 * screens read it. quotesDir is the folder that the save buttons write images to. The tests cover
 * the latest list with its ad slots, saving a quote image, listing and deleting it in the Saved
 * tab, saving after that folder was removed, a refresh the server refuses, a Saved tab whose loads
 * run late, and the typed-quote screen. fragment() finds a ViewPager page by type, and tap() sends
 * real touch events, so a view's clickable state matters.
 */
package com.jaltenor.lyricalvideo;

import android.app.Application;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonObject;
import com.jaltenor.lyricalvideo.quotes.CreateQuotesActivity;
import com.jaltenor.lyricalvideo.quotes.QuotesActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import app.network.RetrofitProvider;
import app.quotes.adapter.QuotesAdapter;
import d.k.a.quotes.latest.LatestQuotesFragment;
import d.k.a.quotes.latest.SavedQuotesFragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** J14: latest quotes from the API stand-in, saved as images, listed and deleted in Saved; the typed quote screen. */
@RunWith(RobolectricTestRunner.class)
public class QuotesTest {
    /**
     * The rule is in place for each test, including the login call that setUp makes.
     */
    @Rule
    public final Api api = new Api();
    private Application app;
    private File quotesDir;

    @Before
    public void setUp() throws Exception {
        app = Host.prepare();
        // logged in as the splash leaves it
        JsonObject login = new JsonObject();
        login.addProperty("email", "demo.one@lyrical.test");
        login.addProperty("password", "lyrical-pass-2024");
        // Runs the login call synchronously on the test thread. If the response has no body or
        // user, the chain throws here and every test fails in setup.
        String token = RetrofitProvider.createApiService(app).getToken(login).execute().body().getUser().getToken();
        // commit() writes synchronously, so the token is stored before any screen opens and reads
        // it.
        app.getSharedPreferences("first", 0).edit().putString("token", token).commit();
        quotesDir = new File(app.getExternalCacheDir(), "LyricalVideo/Quotes");
    }

    @Test
    public void latestQuoteSavedAsImageIsListedAndDeletedInSaved() {
        QuotesActivity screen = (QuotesActivity) Driver.open(new Intent(app, QuotesActivity.class));
        LatestQuotesFragment latest = fragment(screen, LatestQuotesFragment.class);
        // The adapter is assigned only after the network load, so polling for it (up to 10 s)
        // waits for the list.
        assertTrue(Driver.waitUntil(() -> latest.adapter != null, 10000));
        // the stand-in's 10 quotes, with an empty native ad slot after every fourth
        assertEquals(12, latest.adapter.getItemCount());
        assertNull(latest.quotes.get(4));
        assertNull(latest.quotes.get(9));
        assertEquals("Every song we shared is still playing somewhere in my heart.", latest.quotes.get(0).getText());

        assertTrue(Driver.waitUntil(() -> latest.quotesRecycler.findViewHolderForAdapterPosition(0) != null, 3000));
        QuotesAdapter.QuoteViewHolder row = (QuotesAdapter.QuoteViewHolder) latest.quotesRecycler.findViewHolderForAdapterPosition(0);
        // The first font change applies fonts[0] to the row's text.
        row.changeFontButton.performClick();
        assertEquals(latest.adapter.fonts[0], row.quoteText.getTypeface());
        row.backgroundLayout.performClick();
        row.saveButton.performClick();
        // Exactly one image must appear, named "Quotes" plus digits, with ".jpg" and a non-zero
        // size.
        File[] saved = quotesDir.listFiles();
        assertEquals(1, saved.length);
        assertTrue(saved[0].getName().matches("Quotes\\d+\\.jpg") && saved[0].length() > 0);

        ((TabLayout) screen.findViewById(R.id.tabs)).getTabAt(1).select();
        // Selecting tab 1 makes the pager add SavedQuotesFragment. fragment() fails with an
        // AssertionError if it is missing.
        SavedQuotesFragment savedTab = fragment(screen, SavedQuotesFragment.class);
        assertTrue(Driver.waitUntil(() -> savedTab.adapter != null && savedTab.adapter.getItemCount() == 1, 5000));
        assertEquals(saved[0].getAbsolutePath(), savedTab.adapter.savedPaths.get(0));
        assertTrue(Driver.waitUntil(() -> savedTab.recyclerView.findViewHolderForAdapterPosition(0) != null, 3000));
        // a saved row shows the image alone, no text over it
        assertEquals("", ((TextView) savedTab.recyclerView.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.txtQuote)).getText().toString());
        savedTab.recyclerView.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.deleteQ).performClick();
        ((AlertDialog) Driver.dialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Driver.idle(100);
        assertFalse(saved[0].exists());
        assertEquals(0, savedTab.adapter.getItemCount());
    }

    @Test
    public void quoteIsSavedAfterTheClearedCacheTookItsFolder() {
        QuotesActivity screen = (QuotesActivity) Driver.open(new Intent(app, QuotesActivity.class));
        LatestQuotesFragment latest = fragment(screen, LatestQuotesFragment.class);
        assertTrue(Driver.waitUntil(() -> latest.quotesRecycler.findViewHolderForAdapterPosition(0) != null, 10000));
        // the user clears the app's cache in Settings while the screen stays open
        assertTrue(quotesDir.delete());
        ((QuotesAdapter.QuoteViewHolder) latest.quotesRecycler.findViewHolderForAdapterPosition(0)).saveButton.performClick();
        assertEquals(1, quotesDir.listFiles().length);
        assertEquals("File Saved", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void refreshRefusedByTheServerStopsTheSpinner() throws Exception {
        QuotesActivity screen = (QuotesActivity) Driver.open(new Intent(app, QuotesActivity.class));
        LatestQuotesFragment latest = fragment(screen, LatestQuotesFragment.class);
        assertTrue(Driver.waitUntil(() -> latest.adapter != null, 10000));
        // the stored token has run out, so the server answers 401 with no body
        app.getSharedPreferences("first", 0).edit().putString("token", "expired").commit();
        HomeTest.pull(latest.swipeRefresh);
        // Passes only if the failure path also clears the refreshing state.
        assertTrue(Driver.waitUntil(() -> !latest.swipeRefresh.isRefreshing(), 10000));
    }

    @Test
    public void savedTabShownBeforeItsFirstLoadListsEachQuoteOnce() throws Exception {
        // A one-byte file whose name matches the saved-quote pattern, so the Saved list has one
        // entry to find.
        quotesDir.mkdirs();
        File quote = new File(quotesDir, "Quotes1.jpg");
        Files.write(quote.toPath(), new byte[]{1});
        // the background loads wait, as behind a busy executor, until the Saved tab is shown
        List<Runnable> waiting = new ArrayList<>();
        // AsyncTask bodies are collected here instead of running, until the list is run by hand.
        ShadowPausedAsyncTask.overrideExecutor(waiting::add);
        QuotesActivity screen = (QuotesActivity) Driver.open(new Intent(app, QuotesActivity.class));
        ((TabLayout) screen.findViewById(R.id.tabs)).getTabAt(1).select();
        // Runs the held loads in the order they were queued, after the Saved tab is already
        // showing.
        waiting.forEach(Runnable::run);
        SavedQuotesFragment savedTab = fragment(screen, SavedQuotesFragment.class);
        assertTrue(Driver.waitUntil(() -> savedTab.adapter != null, 5000));
        Driver.idle(100);
        // Both the initial load and the one for the shown tab have run, yet the single file must
        // appear once.
        assertEquals(1, savedTab.adapter.getItemCount());
    }

    @Test
    public void typedQuoteIsSavedOnlyWhenNotEmpty() {
        QuotesActivity quotes = (QuotesActivity) Driver.open(new Intent(app, QuotesActivity.class));
        // the screen's own "create" button (the Latest page has a scroll-up button under the same id)
        ViewGroup root = (ViewGroup) quotes.findViewById(R.id.viewpager).getParent();
        root.getChildAt(root.indexOfChild(quotes.findViewById(R.id.viewpager)) + 1).performClick();
        CreateQuotesActivity create = (CreateQuotesActivity) Driver.open(Driver.nextStarted());

        // Nothing is typed yet, so no file may appear.
        tap(create.saveButton);
        assertEquals(0, quotesDir.listFiles().length);

        create.quoteEditText.setText("Sing it once more");
        tap(create.saveButton);
        assertEquals(1, quotesDir.listFiles().length);
    }

    /** A finger's tap (down, up), which reaches the click listener only where the view is clickable. */
    private static void tap(View view) {
        // Down at time t and up 50 ms later, both at (1,1). View posts its click to the main
        // looper, so the idle afterwards lets the listener run before the caller checks anything.
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 1, 1, 0));
        Driver.idle(100);
    }

    /**
     * Returns the first fragment of the given type among the activity's support fragments.
     */
    private static <T extends Fragment> T fragment(FragmentActivity screen, Class<T> type) {
        for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }
}
