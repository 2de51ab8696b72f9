/*
 * Tests the signed-in user's own profile tab on the dashboard. openOwnProfile creates a user with
 * four stories and one follower, stores the session and builds the dashboard. It switches the
 * pager to item 3 and waits for a ProfileFragment_ view, then for the list to hold a header
 * wrapper and five story rows. The one test reads the header, switches between list and grid
 * adapters and taps rows. opened consumes each started intent in turn and checks its class.
 */
package io.inspace.lappsy.profile;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.Robolectric;

import io.inspace.lappsy.R;
import io.inspace.lappsy.activities.EditProfileActivity_;
import io.inspace.lappsy.activities.GifDetailsActivity_;
import io.inspace.lappsy.activities.UsersActivity_;
import io.inspace.lappsy.activities.dashboard.DashboardActivity_;
import io.inspace.lappsy.adapters.stories.StoryGridAdapter;
import io.inspace.lappsy.adapters.stories.StoryProfileAdapter;
import io.inspace.lappsy.feeds.ProfileFragment_;
import io.inspace.lappsy.model.Story;
import io.inspace.lappsy.model.User;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class OwnProfileTest extends ProfileTestBase {
    private DashboardActivity_ dashboard;
    private View profile;
    private ListView list;

    /** Signs in as a new user with four stories and one follower, opens the profile tab, waits for the rows. */
    private User openOwnProfile() throws Exception {
        User me = account("Mary", "Major");
        for (int i = 1; i <= 4; i++) {
            postStory(me, "story " + i);
        }
        // Fred follows Mary, which gives the follower count of 1 in the header.
        follow(account("Fred", "Fan"), me);
        signIn(me);
        dashboard = Robolectric.buildActivity(DashboardActivity_.class).setup().get();
        ((ViewPager) dashboard.findViewById(R.id.activity_dashboard_viewpager)).setCurrentItem(3);
        waitFor(() -> {
            for (Fragment tab : dashboard.getSupportFragmentManager().getFragments()) {
                // Each pass scans all fragments, and a fragment that is not ProfileFragment_
                // leaves profile unchanged, so once found it stays set.
                profile = tab instanceof ProfileFragment_ ? tab.getView() : profile;
            }
            return profile != null;
        });
        list = (ListView) profile.findViewById(R.id.fragment_profile_listview);
        // Five rows are the four posted stories plus the placeholder noted below.
        waitFor(() -> list.getAdapter() instanceof HeaderViewListAdapter && stories().getCount() == 5);
        return me;
    }

    /**
     * The list has header views, so its adapter is a HeaderViewListAdapter; the wrapped one is the
     * story adapter, whose class changes with the view mode.
     */
    private ListAdapter stories() {
        return ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
    }

    @Test
    public void headerStoriesAsListOrGridAndTheScreensTheyOpen() throws Exception {
        User me = openOwnProfile();
        // The header reads real name, @login, 4 stories, 1 follower and 0 followings.
        assertEquals("Mary Major @" + me.getLogin() + " 4 1 0", header(profile));
        assertTrue(profile.findViewById(R.id.fragment_profile_follow_button).getVisibility() != View.VISIBLE);
        assertEquals(-1, ((Story) stories().getItem(4)).getId()); // a placeholder pads the list to five rows
        // Stories are shown newest first, so grid row 0 holds stories 4, 3 and 2 and row 1 holds
        // story 1 and two placeholders.
        profile.findViewById(R.id.fragment_profile_grid_view_button).performClick();
        assertTrue(stories() instanceof StoryGridAdapter);
        assertEquals(4, stories().getCount()); // 12 cells (placeholders included) in rows of 3
        ((ViewGroup) stories().getView(1, null, list)).getChildAt(1).performClick(); // a placeholder cell
        // Tapping a placeholder cell starts no activity.
        assertNull(shadowOf(dashboard).getNextStartedActivity());
        // A recycled row (row 0's) bound to row 1 shows row 1's cells: its first opens "story 1".
        ((ViewGroup) stories().getView(1, stories().getView(0, null, list), list)).getChildAt(0).performClick();
        assertEquals("story 1", ((Story) opened(GifDetailsActivity_.class).getSerializableExtra("story")).getMessage());
        profile.findViewById(R.id.fragment_profile_list_view_button).performClick();
        assertTrue(stories() instanceof StoryProfileAdapter);

        stories().getView(0, null, list).performClick();
        Intent story = opened(GifDetailsActivity_.class);
        // List row 0 is the newest story, "story 4", passed as the Serializable extra "story".
        assertEquals("story 4", ((Story) story.getSerializableExtra("story")).getMessage());
        profile.findViewById(R.id.fragment_profile_followers_layout).performClick();
        Intent followers = opened(UsersActivity_.class);
        // The followers tap sends listType 0 and the profile's own id; the following tap below
        // sends listType 1.
        assertEquals(0 + " " + me.getId(), followers.getIntExtra("listType", -1) + " " + followers.getIntExtra("userId", -1));
        profile.findViewById(R.id.fragment_profile_following_layout).performClick();
        assertEquals(1, opened(UsersActivity_.class).getIntExtra("listType", -1));
        profile.findViewById(R.id.fragment_profile_editprofile_button).performClick();
        opened(EditProfileActivity_.class);
    }

    /**
     * getNextStartedActivity removes the intent, so successive calls check the starts in order; if
     * none is queued, getComponent on null throws.
     */
    private Intent opened(Class<?> screen) {
        Intent intent = shadowOf(dashboard).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }
}
