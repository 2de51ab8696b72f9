package io.inspace.lappsy;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.widget.GridView;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.Duration;

import io.inspace.lappsy.activities.GifDetailsActivity_;
import io.inspace.lappsy.activities.dashboard.DashboardActivity_;
import io.inspace.lappsy.feeds.ExploreListFragment;
import io.inspace.lappsy.model.Story;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ExploreTest extends AppTestBase {

    /** Messages of the stories the grid holds, in grid order. */
    static String messages(GridView grid) {
        StringBuilder all = new StringBuilder();
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            all.append(((Story) grid.getAdapter().getItem(i)).getMessage()).append('|');
        }
        return all.toString();
    }

    /** Signs in a new user (whose stories are made by the caller) and opens the Dashboard's explore tab. */
    static DashboardActivity_ openExplore(JsonObject me) throws Exception {
        StoryFixtures.signIn(me);
        DashboardActivity_ dashboard = Robolectric.buildActivity(DashboardActivity_.class).setup().get();
        ((ViewPager) dashboard.findViewById(R.id.activity_dashboard_viewpager)).setCurrentItem(1);
        return dashboard;
    }

    static ExploreListFragment explore(DashboardActivity_ dashboard) {
        ViewPager pager = (ViewPager) dashboard.findViewById(R.id.activity_dashboard_viewpager);
        return (ExploreListFragment) ((FragmentPagerAdapter) pager.getAdapter()).getItem(1);
    }

    static GridView grid(DashboardActivity_ dashboard) {
        return (GridView) explore(dashboard).getView().findViewById(R.id.fragment_explore_grid);
    }

    @Test
    public void gridPagesRefreshesOpensAStoryAndMovesTheBars() throws Exception {
        JsonObject me = StoryFixtures.user("explorer");
        String tag = unique("x");
        for (int i = 0; i < 12; i++) {
            StoryFixtures.story(me, tag + " " + i);
        }
        DashboardActivity_ dashboard = openExplore(me);
        GridView grid = grid(dashboard);
        waitFor(() -> messages(grid).startsWith(tag + " 11|"));

        // Scrolling the grid up hides the dashboard bars, scrolling it back shows them.
        grid.scrollListBy(40);
        assertFalse(dashboard.getActionBar().isShowing());
        grid.scrollListBy(-20);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(dashboard.getActionBar().isShowing());

        // Page 1 holds the ten newest stories; reaching the end of the grid loads page 2.
        waitFor(() -> {
            grid.scrollListBy(400);
            return messages(grid).contains(tag + " 0|");
        });
        assertEquals(12, messages(grid).split(tag).length - 1);

        // Pulling to refresh (the grid's SwipeRefreshLayout calls onRefresh) brings a story posted since,
        StoryFixtures.story(me, tag + " new");
        explore(dashboard).onRefresh();
        waitFor(() -> messages(grid).startsWith(tag + " new|"));
        // and paging starts again after page 1.
        waitFor(() -> {
            grid.scrollListBy(400);
            return messages(grid).contains(tag + " 0|");
        });

        // A tap opens the story's details.
        grid.performItemClick(null, 1, 1);
        Intent details = shadowOf(dashboard).getNextStartedActivity();
        assertEquals(GifDetailsActivity_.class.getName(), details.getComponent().getClassName());
        assertEquals(tag + " 11", ((Story) details.getSerializableExtra("story")).getMessage());
    }

    @Test
    public void aStoryOnTwoPagesIsListedOnce() throws Exception {
        JsonObject me = StoryFixtures.user("explorer");
        String tag = unique("d");
        for (int i = 0; i < 12; i++) {
            StoryFixtures.story(me, tag + " " + i);
        }
        GridView grid = grid(openExplore(me));
        waitFor(() -> messages(grid).startsWith(tag + " 11|"));
        // A story posted since shifts explore: page 2 now starts with page 1's last story, listed once.
        StoryFixtures.story(me, "late");
        waitFor(() -> {
            grid.scrollListBy(400);
            return messages(grid).contains(tag + " 0|");
        });
        assertEquals(12, messages(grid).split(tag).length - 1);
    }
}
