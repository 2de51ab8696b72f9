package io.inspace.lappsy;

import android.content.Intent;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.widget.GridView;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;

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

    static GridView grid(DashboardActivity_ dashboard) {
        ViewPager pager = (ViewPager) dashboard.findViewById(R.id.activity_dashboard_viewpager);
        ExploreListFragment explore = (ExploreListFragment) ((FragmentPagerAdapter) pager.getAdapter()).getItem(1);
        return (GridView) explore.getView().findViewById(R.id.fragment_explore_grid);
    }

    @Test
    public void gridPagesRefreshesOpensAStoryAndMovesTheBars() throws Exception {
        JsonObject me = StoryFixtures.user("explorer");
        String tag = unique("x");
        for (int i = 0; i < 12; i++) {
            StoryFixtures.story(me, tag + " " + i);
        }
        System.out.println("T start " + System.currentTimeMillis());
        DashboardActivity_ dashboard = openExplore(me);
        System.out.println("T open " + System.currentTimeMillis());
        GridView grid = grid(dashboard);
        // Page 1 holds the ten newest stories; reaching the end of the grid loads page 2.
        waitFor(() -> messages(grid).startsWith(tag + " 11|"));
        System.out.println("T page1 " + System.currentTimeMillis());
        // Scrolling the grid up hides the dashboard bars, scrolling it back shows them.
        System.out.println("T grid " + grid.getWidth() + "x" + grid.getHeight() + " children=" + grid.getChildCount() + " first=" + grid.getFirstVisiblePosition() + " top=" + (grid.getChildCount() > 0 ? grid.getChildAt(0).getTop() + " h=" + grid.getChildAt(0).getHeight() : "-") + " shown=" + grid.isShown());
        grid.scrollListBy(40);
        System.out.println("T grid " + grid.getWidth() + "x" + grid.getHeight() + " children=" + grid.getChildCount() + " first=" + grid.getFirstVisiblePosition() + " top=" + (grid.getChildCount() > 0 ? grid.getChildAt(0).getTop() : "-") + " ab=" + dashboard.getActionBar().isShowing());
        assertFalse(dashboard.getActionBar().isShowing());
        grid.scrollListBy(-20);
        System.out.println("T grid " + grid.getWidth() + "x" + grid.getHeight() + " children=" + grid.getChildCount() + " first=" + grid.getFirstVisiblePosition() + " top=" + (grid.getChildCount() > 0 ? grid.getChildAt(0).getTop() : "-") + " ab=" + dashboard.getActionBar().isShowing()+ " h=" + dashboard.getActionBar().getHeight() + " off=" + dashboard.getActionBar().getHideOffset());
        assertTrue(dashboard.getActionBar().isShowing());
        waitFor(() -> {
            grid.scrollListBy(400);
            return messages(grid).contains(tag + " 0|");
        });
        assertEquals(-1, messages(grid).indexOf(tag + " 0|" + tag));


        // Pull to refresh brings a story posted since.
        StoryFixtures.story(me, tag + " new");
        ((android.support.v4.widget.SwipeRefreshLayout.OnRefreshListener)
                ((FragmentPagerAdapter) ((ViewPager) dashboard.findViewById(R.id.activity_dashboard_viewpager))
                        .getAdapter()).getItem(1)).onRefresh();
        waitFor(() -> messages(grid).startsWith(tag + " new|"));

        // A tap opens the story's details.
        grid.performItemClick(null, 1, 1);
        Intent details = shadowOf(dashboard).getNextStartedActivity();
        assertEquals(GifDetailsActivity_.class.getName(), details.getComponent().getClassName());
        assertEquals(tag + " 11", ((Story) details.getSerializableExtra("story")).getMessage());
    }
}
