/*
 * Opens the home screen through StartUpTest.home and taps its search button. It then drives
 * SearchTemplateActivity's SearchView: "birth" must list exactly three titles in that order, and a
 * tap on the first row's thumbnail must start VideoCreateActivity. "zebra" must then empty the
 * adapter.
 */
package com.jaltenor.lyricalvideo;

import android.content.Intent;

import androidx.appcompat.widget.SearchView;

import com.jaltenor.lyricalvideo.activity.SearchTemplateActivity;
import com.jaltenor.lyricalvideo.activity.VideoCreateActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import app.list.VideoListAdapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** J4: searching templates from the home screen's search button. */
@RunWith(RobolectricTestRunner.class)
public class SearchTest {
    @Rule
    public final Api api = new Api();

    @Test
    public void findsTemplatesByATitleWordAndNothingForAnUnknownWord() {
        MainActivity home = StartUpTest.home();
        home.searchAction.performClick();
        SearchTemplateActivity screen = (SearchTemplateActivity) Driver.open(Driver.nextStarted());
        SearchView search = (SearchView) screen.toolbar.getMenu().findItem(R.id.action_search).getActionView();

        // Passing true submits the query, which starts the search request.
        search.setQuery("birth", true);
        // Waits up to 20 s for any titles, since the results arrive from the server.
        assertTrue(Driver.waitUntil(() -> HomeTest.titles(screen.templates).size() > 0, 20000));
        assertEquals(Arrays.asList("Birthday Girl", "Birthday Party Beats", "Happy Birthday Wishes"), HomeTest.titles(screen.templates));
        // Gives the list 300 ms to lay out, so that row 0 has a view holder.
        Driver.idle(300);
        VideoListAdapter.VideoViewHolder first = (VideoListAdapter.VideoViewHolder) screen.templateList.findViewHolderForAdapterPosition(0);
        first.thumb.performClick();
        Intent opened = Driver.nextStarted();
        assertEquals(VideoCreateActivity.class.getName(), opened.getComponent().getClassName());

        search.setQuery("zebra", true);
        // A query that matches nothing must clear the earlier three results.
        assertTrue(Driver.waitUntil(() -> screen.templateAdapter.items.isEmpty(), 20000));
    }
}
