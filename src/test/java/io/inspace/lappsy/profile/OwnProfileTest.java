package io.inspace.lappsy.profile;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;

import org.junit.Test;
import org.robolectric.Robolectric;

import io.inspace.lappsy.R;
import io.inspace.lappsy.activities.EditProfileActivity_;
import io.inspace.lappsy.activities.GifDetailsActivity_;
import io.inspace.lappsy.activities.UsersActivity_;
import io.inspace.lappsy.activities.dashboard.DashboardActivity_;
import io.inspace.lappsy.adapters.stories.StoryGridAdapter;
import io.inspace.lappsy.adapters.stories.StoryProfileAdapter;
import io.inspace.lappsy.feeds.ProfileFragment2;
import io.inspace.lappsy.model.Story;
import io.inspace.lappsy.model.User;
import io.inspace.lappsy.views.endlesslist.EndlessListView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class OwnProfileTest extends ProfileTestBase {
    private DashboardActivity_ dashboard;
    private View profile;

    /** Signs in as a new user with this many stories and one follower, and opens the dashboard's profile tab. */
    private User openOwnProfile(int stories) throws Exception {
        User me = account("Mary", "Major");
        for (int i = 1; i <= stories; i++) {
            postStory(me, "story " + i);
        }
        follow(account("Fred", "Fan"), me);
        signIn(me);
        dashboard = Robolectric.buildActivity(DashboardActivity_.class).setup().get();
        ((ViewPager) dashboard.findViewById(R.id.activity_dashboard_viewpager)).setCurrentItem(3);
        waitFor(() -> tab() != null && tab().getView() != null);
        profile = tab().getView();
        waitFor(() -> "Mary Major".equals(text(profile, R.id.fragment_profile_realname_textview)));
        return me;
    }

    private Fragment tab() {
        for (Fragment fragment : dashboard.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof ProfileFragment2) {
                return fragment;
            }
        }
        return null;
    }

    private EndlessListView list() {
        return (EndlessListView) profile.findViewById(R.id.fragment_profile_listview);
    }

    private ListAdapter stories() {
        return ((HeaderViewListAdapter) list().getAdapter()).getWrappedAdapter();
    }

    private int realStories() {
        int count = 0;
        StoryProfileAdapter adapter = (StoryProfileAdapter) stories();
        for (int i = 0; i < adapter.getCount(); i++) {
            count += ((Story) adapter.getItem(i)).getId() != -1 ? 1 : 0;
        }
        return count;
    }

    @Test
    public void headerAndStoriesAsListOrThreeColumnGrid() throws Exception {
        User me = openOwnProfile(4);
        assertEquals("@" + me.getLogin(), text(profile, R.id.fragment_profile_nickname_textview));
        assertEquals("4", text(profile, R.id.fragment_profile_gifs_counter_textview));
        assertEquals("1", text(profile, R.id.fragment_profile_followers_counter_textview));
        assertEquals("0", text(profile, R.id.fragment_profile_following_counter_textview));
        assertEquals(View.VISIBLE, profile.findViewById(R.id.fragment_profile_editprofile_button).getVisibility());
        assertTrue(profile.findViewById(R.id.fragment_profile_follow_button).getVisibility() != View.VISIBLE);
        waitFor(() -> list().getAdapter() instanceof HeaderViewListAdapter && realStories() == 4);
        // 4 stories and a placeholder fill the list's five rows; the grid pads to 12 cells in rows of 3.
        assertEquals(5, stories().getCount());

        profile.findViewById(R.id.fragment_profile_grid_view_button).performClick();
        assertTrue(stories() instanceof StoryGridAdapter);
        assertEquals(4, stories().getCount());
        profile.findViewById(R.id.fragment_profile_list_view_button).performClick();
        assertTrue(stories() instanceof StoryProfileAdapter);
    }

    @Test
    public void reachingTheEndLoadsTheNextPageOfOwnStories() throws Exception {
        openOwnProfile(12);
        waitFor(() -> list().getAdapter() instanceof HeaderViewListAdapter && realStories() == 10);
        list().setSelection(list().getAdapter().getCount() - 1);
        waitFor(() -> realStories() == 12);
        assertEquals("story 1", ((Story) stories().getItem(11)).getMessage());
    }

    @Test
    public void countersEditAndStoryOpenTheirScreens() throws Exception {
        User me = openOwnProfile(1);
        profile.findViewById(R.id.fragment_profile_followers_layout).performClick();
        Intent followers = shadowOf(dashboard).getNextStartedActivity();
        assertEquals(UsersActivity_.class.getName(), followers.getComponent().getClassName());
        assertEquals(0, followers.getIntExtra("listType", -1));
        assertEquals(me.getId(), followers.getIntExtra("userId", -1));
        profile.findViewById(R.id.fragment_profile_following_layout).performClick();
        assertEquals(1, shadowOf(dashboard).getNextStartedActivity().getIntExtra("listType", -1));

        profile.findViewById(R.id.fragment_profile_editprofile_button).performClick();
        assertEquals(EditProfileActivity_.class.getName(),
                shadowOf(dashboard).getNextStartedActivity().getComponent().getClassName());

        waitFor(() -> list().getAdapter() instanceof HeaderViewListAdapter && realStories() == 1);
        stories().getView(0, null, list()).performClick();
        Intent story = shadowOf(dashboard).getNextStartedActivity();
        assertEquals(GifDetailsActivity_.class.getName(), story.getComponent().getClassName());
        assertEquals("story 1", ((Story) story.getSerializableExtra("story")).getMessage());
    }
}
