package io.inspace.lappsy;

import android.app.Instrumentation;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.GridView;
import android.widget.TextView;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import io.inspace.lappsy.activities.SearchActivity_;
import io.inspace.lappsy.activities.dashboard.DashboardActivity_;
import io.inspace.lappsy.networking.api.BaseApiClient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SearchTest extends AppTestBase {

    @Test
    public void searchStartsWithExploreThenShowsAndPagesTheQueryResults() throws Exception {
        JsonObject me = StoryFixtures.user("seeker");
        String tag = unique("q");
        for (int i = 0; i < 12; i++) {
            StoryFixtures.story(me, tag + " " + i);
        }
        StoryFixtures.story(StoryFixtures.user("other"), "newest elsewhere");

        DashboardActivity_ dashboard = ExploreTest.openExplore(me);
        waitFor(() -> ExploreTest.messages(ExploreTest.grid(dashboard)).startsWith("newest elsewhere|"));
        shadowOf(dashboard).clickMenuItem(R.id.action_search);
        // As on a device the dashboard pauses under the search, and what its explore tab asked for is answered
        // before the search opens: both screens take explore's answers, so one of the tab's would join the search's.
        new Instrumentation().callActivityOnPause(dashboard);
        settle();
        SearchActivity_ search = next(dashboard);
        GridView grid = (GridView) search.findViewById(R.id.fragment_search_gridview);

        // The grid starts with explore's stories, newest first; as the end of a page is in view, the next follows.
        // Explore holds the other tests' stories too: it is paged to its end, so no page of it joins the results.
        waitFor(() -> ExploreTest.messages(grid).startsWith("newest elsewhere|" + tag + " 11|"));
        int pages = StoryFixtures.send("GET", "/stories/explore", StoryFixtures.token(me), null, null)
                .getAsJsonObject("meta").get("total").getAsInt();
        int all = (pages - 1) * 10 + StoryFixtures.send("GET", "/stories/explore?page=" + pages, StoryFixtures.token(me), null, null)
                .getAsJsonArray("stories").size();
        waitFor(() -> {
            grid.scrollListBy(400);
            return grid.getAdapter().getCount() == all;
        });

        // A query typed in the menu's search view replaces them with its results.
        TextView field = (TextView) search.findViewById(
                search.getResources().getIdentifier("android:id/search_src_text", null, null));
        field.setText(tag);
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // Page 1 holds ten; paging (the end of the grid is in view) continues the results, not explore.
        waitFor(() -> {
            grid.scrollListBy(400);
            return ExploreTest.messages(grid).startsWith(tag + " 11|") && grid.getAdapter().getCount() == 12;
        });
        assertTrue(ExploreTest.messages(grid).endsWith(tag + " 1|" + tag + " 0|"));
        assertEquals(12, ExploreTest.messages(grid).split(tag).length - 1);
    }

    @Test
    public void aFailedSearchEndsTheLoadingAndSaysSo() throws Exception {
        StoryFixtures.signIn(StoryFixtures.user("seeker"));
        SearchActivity_ search = Robolectric.buildActivity(SearchActivity_.class).setup().get();
        settle();
        // The backend can't be reached (nothing listens on port 1).
        ReflectionHelpers.setStaticField(BaseApiClient.class, "baseUrl", "http://127.0.0.1:1");
        try {
            TextView field = (TextView) search.findViewById(
                    search.getResources().getIdentifier("android:id/search_src_text", null, null));
            field.setText("anything");
            field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
            waitFor(() -> "We got connection problems ;(".equals(ShadowToast.getTextOfLatestToast()));
            assertEquals(View.GONE, search.findViewById(R.id.fragment_search_loaderview).getVisibility());
        } finally {
            BaseApiClient.init(app());
        }
    }
}
