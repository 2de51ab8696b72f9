/*
 * Opens the dashboard for a signed-in user and checks its four tabs in order, and that the action
 * bar's tabs drive the pager. It then checks that a successful result from the camera screen,
 * opened through the new-story menu item, brings the pager back to the home feed tab.
 */
package io.inspace.lappsy;

import android.app.ActionBar;
import android.app.Activity;
import android.support.v4.view.ViewPager;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

import io.inspace.lappsy.activities.CameraActivity_;
import io.inspace.lappsy.feeds.ActivitiesFragment;
import io.inspace.lappsy.feeds.AnimatedFeedFragment;
import io.inspace.lappsy.feeds.ExploreGridFragment;
import io.inspace.lappsy.feeds.ProfileFragment_;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class DashboardTest extends FeedTestBase {

    @Test
    public void fourTabsAndANewStoryFromTheCamera() throws Exception {
        StoryFixtures.signIn(StoryFixtures.user("viewer"));
        openFeed();
        ViewPager pager = (ViewPager) dashboard.findViewById(R.id.activity_dashboard_viewpager);
        assertTrue(tab(0) instanceof AnimatedFeedFragment);
        assertTrue(tab(1) instanceof ExploreGridFragment);
        assertTrue(tab(2) instanceof ActivitiesFragment);
        assertTrue(tab(3) instanceof ProfileFragment_);
        ActionBar bar = dashboard.getActionBar();
        assertEquals(4, bar.getTabCount());
        // Selecting an action-bar tab must move the ViewPager to the same index.
        bar.selectTab(bar.getTabAt(2));
        assertEquals(2, pager.getCurrentItem());

        shadowOf(dashboard).clickMenuItem(R.id.action_new_story);
        // The camera is started for a result, so the dashboard can react when the story is sent.
        ShadowActivity.IntentForResult camera = shadowOf(dashboard).getNextStartedActivityForResult();
        assertEquals(CameraActivity_.class.getName(), camera.intent.getComponent().getClassName());
        // A story was sent: the home feed shows again.
        shadowOf(dashboard).receiveResult(camera.intent, Activity.RESULT_OK, null);
        // A RESULT_OK with no data intent is enough to return to tab 0.
        assertEquals(0, pager.getCurrentItem());
    }
}
