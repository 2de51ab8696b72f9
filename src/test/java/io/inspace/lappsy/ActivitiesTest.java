/*
 * Runs a Robolectric test of the dashboard's activity feed on the third pager page. It seeds
 * users, follows, a favorite and eleven stories through StoryFixtures, then signs in. It checks
 * the first row's text and images, checks that scrolling reaches older entries whose taps open a
 * story or a profile, and checks that a refresh brings a newer follow to the top. The conditions
 * are given to waitFor rather than asserted once, because the feed and images load asynchronously.
 */
package io.inspace.lappsy;

import android.content.Intent;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;

import io.inspace.lappsy.activities.GifDetailsActivity_;
import io.inspace.lappsy.activities.ProfileActivity_;
import io.inspace.lappsy.activities.dashboard.DashboardActivity_;
import io.inspace.lappsy.feeds.ActivitiesListFragment;
import io.inspace.lappsy.model.ParsedActivity;
import io.inspace.lappsy.model.Story;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ActivitiesTest extends AppTestBase {

    /** The visible row whose description reads so, or null. */
    static View row(ListView list, String description) {
        // Only children currently laid out are searched, so a row scrolled out of view counts as
        // absent.
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView text = (TextView) list.getChildAt(i).findViewById(R.id.view_activities_list_activitytype_textview);
            if (text != null && description.equals(text.getText().toString())) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    static int width(View row, int imageId) {
        ImageView image = (ImageView) row.findViewById(imageId);
        // The width is 0 while no drawable is set, so width checks keep failing until an image
        // arrives.
        return image.getDrawable() == null ? 0 : image.getDrawable().getIntrinsicWidth();
    }

    /** Scrolls the list until a row reads so. */
    static View scrollTo(ListView list, String description) throws Exception {
        waitFor(() -> {
            // Each try scrolls 200 px further and then checks; the row is looked up again
            // afterwards because the lambda only reports whether it exists.
            list.scrollListBy(200);
            return row(list, description) != null;
        });
        return row(list, description);
    }

    @Test
    public void listShowsPagesRefreshesAndOpensStoryOrProfile() throws Exception {
        JsonObject me = StoryFixtures.user("watched");
        JsonObject fan = StoryFixtures.user("fan");
        String login = me.get("login").getAsString();
        StoryFixtures.follow(me, fan);
        JsonObject mine = StoryFixtures.story(me, "mine");
        StoryFixtures.follow(fan, me);
        StoryFixtures.send("POST", "/stories/" + mine.get("id").getAsInt() + "/favorite", StoryFixtures.token(fan), null, null);
        // These ten stories come after the favorite and the follows, so they fill the first page
        // and the like and follow appear only after paging.
        for (int i = 0; i < 10; i++) {
            StoryFixtures.story(fan, "fan " + i);
        }
        StoryFixtures.signIn(me);

        DashboardActivity_ dashboard = Robolectric.buildActivity(DashboardActivity_.class).setup().get();
        ViewPager pager = (ViewPager) dashboard.findViewById(R.id.activity_dashboard_viewpager);
        // The fragment is taken from the adapter at the same index the pager shows.
        pager.setCurrentItem(2);
        ActivitiesListFragment activities = (ActivitiesListFragment) ((FragmentPagerAdapter) pager.getAdapter()).getItem(2);
        ListView list = (ListView) activities.getView().findViewById(R.id.fragment_activities_listview);

        // Page 1: the ten newest, the fan's new stories, with avatar, text, relative time, icon and preview.
        waitFor(() -> {
            // This guards against an empty list before the first page arrives.
            TextView name = list.getChildCount() == 0 ? null
                    : (TextView) list.getChildAt(0).findViewById(R.id.view_activities_list_username_textview);
            return name != null && fan.get("login").getAsString().equals(name.getText().toString());
        });
        View first = list.getChildAt(0);
        assertEquals("Added new story!",
                ((TextView) first.findViewById(R.id.view_activities_list_activitytype_textview)).getText().toString());
        String when = ((TextView) first.findViewById(R.id.view_activities_list_datewhen_textview)).getText().toString();
        // A few seconds may pass before this check, so either relative form is accepted.
        assertTrue(when, when.equals("Just now") || when.matches("\\d+ seconds ago"));
        assertNotNull(((ImageView) first.findViewById(R.id.view_activities_list_activity_icon_imageview)).getDrawable());
        // The fan's default avatar (96 px) and the story's first frame (8 px) replace the 48 px placeholders.
        waitFor(() -> width(first, R.id.view_activities_list_avatar_imageview) == 96
                && width(first, R.id.view_activities_list_activity_imageview) == 8);

        // Paging brings the like and the follow; a tap on the like opens the story, on the follow the profile.
        scrollTo(list, "likes " + login + " story").performClick();
        // The click's intent is taken from the shadow's queue, so the next call returns the
        // follow's intent instead.
        Intent story = shadowOf(dashboard).getNextStartedActivity();
        assertEquals(GifDetailsActivity_.class.getName(), story.getComponent().getClassName());
        assertEquals("mine", ((Story) story.getSerializableExtra("story")).getMessage());
        scrollTo(list, "follows " + login).performClick();
        Intent profile = shadowOf(dashboard).getNextStartedActivity();
        assertEquals(ProfileActivity_.class.getName(), profile.getComponent().getClassName());
        assertEquals(me.get("id").getAsInt(), profile.getIntExtra("USER_ID", 0));

        // Pulling to refresh (the SwipeRefreshLayout calls onRefresh) brings what happened since.
        JsonObject late = StoryFixtures.user("late");
        // This follow happens after the list has loaded, so only the refresh can bring it. Being
        // the newest entry, it must become item 0.
        StoryFixtures.follow(late, me);
        // onRefresh is called directly, standing for the swipe gesture.
        activities.onRefresh();
        waitFor(() -> late.get("login").getAsString().equals(((ParsedActivity) list.getAdapter().getItem(0)).getUserName()));
    }
}
