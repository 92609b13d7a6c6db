/*
 * Drives the category screen against the running API server, starting from the home strip's Love
 * category. It checks paging, opening a template, pull-to-refresh, ad-slot placement, and the
 * offline layout with its retry button. Lists are compared by title through the HomeTest helpers,
 * and Driver.waitUntil lets network replies reach the main thread.
 */
package com.jaltenor.lyricalvideo;

import android.content.Intent;
import android.view.View;

import com.google.gson.Gson;
import com.jaltenor.lyricalvideo.activity.VideoCategoryActivity;
import com.jaltenor.lyricalvideo.activity.VideoCreateActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.editor.CategoryRefreshObserver;
import app.list.VideoListAdapter;
import app.model.template.TemplateListResponse;
import app.model.template.VideoTemplate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** J3: one category's templates, opened from the home screen's category strip. */
@RunWith(RobolectricTestRunner.class)
public class CategoryTest {
    @Rule
    public final Api api = new Api();

    /** Taps the home strip's first category (Love, 7 templates) and opens the screen it starts. */
    private VideoCategoryActivity openLove() {
        MainActivity home = StartUpTest.home();
        home.categoryList.getChildAt(0).performClick();
        Intent started = Driver.nextStarted();
        // The strip passes the category id as "cat" and its name as "name".
        assertEquals(1, started.getIntExtra("cat", 0));
        assertEquals("Love", started.getStringExtra("name"));
        return (VideoCategoryActivity) Driver.open(started);
    }

    @Test
    public void listsOnlyTheTappedCategoryInTwoPagesAndOpensATemplate() {
        VideoCategoryActivity screen = openLove();
        assertTrue(Driver.waitUntil(() -> HomeTest.titles(screen.items).size() == 6, 20000));
        assertEquals(HomeTest.served(api.server, "1", null, 6), HomeTest.titles(screen.items));
        // Insertions are recorded from this point on, so only what page two adds is captured.
        List<int[]> inserted = HomeTest.insertions(screen.adapter);
        // Scrolling to the last row asks for the next page, which brings the seventh template.
        screen.videoTemplateList.scrollToPosition(screen.items.size() - 1);
        assertTrue(Driver.waitUntil(() -> HomeTest.titles(screen.items).size() == 7, 20000));
        assertEquals(HomeTest.served(api.server, "1", null, 99), HomeTest.titles(screen.adapter.items));
        // page two's one template is the one row the adapter hears of
        assertEquals(Arrays.asList(7, 1, 8), Arrays.asList(inserted.get(0)[0], inserted.get(0)[1], inserted.get(0)[2]));

        screen.videoTemplateList.scrollToPosition(0);
        Driver.idle(300);
        VideoListAdapter.VideoViewHolder first = (VideoListAdapter.VideoViewHolder) screen.videoTemplateList.findViewHolderForAdapterPosition(0);
        // Tapping the first row's thumbnail starts the editor with that template as the
        // serializable "mdata" extra.
        first.thumb.performClick();
        Intent opened = Driver.nextStarted();
        assertEquals(VideoCreateActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(screen.items.get(0).getTitle(), ((VideoTemplate) opened.getSerializableExtra("mdata")).getTitle());
    }

    @Test
    public void refreshReloadsAndOfflineShowsTheNetworkLayoutUntilRetry() throws Exception {
        VideoCategoryActivity screen = openLove();
        assertTrue(Driver.waitUntil(() -> HomeTest.titles(screen.items).size() == 6, 20000));
        // A pull reloads the same first page; the wait ends when the spinner stops.
        HomeTest.pull(screen.swipeLayout);
        assertTrue(Driver.waitUntil(() -> !screen.swipeLayout.isRefreshing(), 20000));
        assertEquals(HomeTest.served(api.server, "1", null, 6), HomeTest.titles(screen.adapter.items));

        // a first page of eight holds an ad slot after the fourth and after the eighth template
        List<VideoTemplate> eight = new ArrayList<>(screen.items);
        // Drops the single null entry, the ad slot among the six templates, then repeats the first
        // two templates: 6 + 2 = 8.
        eight.remove(null);
        eight.addAll(eight.subList(0, 2));
        screen.items = new ArrayList<>();
        new CategoryRefreshObserver(screen).onChanged(new Gson().fromJson("{\"total_pages\":1,\"data\":"
                + new Gson().toJson(eight) + "}", TemplateListResponse.class));
        // Templates fill 0 to 3, a slot sits at 4, four more templates fill 5 to 8, and the second
        // slot sits at 9.
        assertEquals(Arrays.asList(4, 9), HomeTest.slots(screen.items));

        // With the network off, a pull shows the network layout and hides the list.
        StartUpTest.online(false);
        HomeTest.pull(screen.swipeLayout);
        assertEquals(View.VISIBLE, screen.networkContainer.getVisibility());
        assertEquals(View.GONE, screen.videoTemplateList.getVisibility());
        StartUpTest.online(true);
        // Back online, retry shows the list again at once. The reload is done when six titles are
        // back and the loading animation is gone.
        screen.btnRetry.performClick();
        assertEquals(View.VISIBLE, screen.videoTemplateList.getVisibility());
        assertTrue(Driver.waitUntil(() -> HomeTest.titles(screen.adapter.items).size() == 6
                && screen.animationView.getVisibility() == View.GONE, 20000));
    }
}
