package io.inspace.lappsy;

import android.os.Looper;
import android.view.View;

import com.google.gson.JsonObject;

import org.junit.Test;

import io.inspace.lappsy.feeds.AnimatedFeedFragment;
import io.inspace.lappsy.views.endlesslist.EndlessHeaderView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class HomeFeedTest extends FeedTestBase {

    @Test
    public void wallShowsFollowedUsersStoryWithItsAnimation() throws Exception {
        JsonObject me = StoryFixtures.user("reader");
        JsonObject author = StoryFixtures.user("author");
        StoryFixtures.follow(me, author);
        StoryFixtures.story(author, "Hello wall");
        StoryFixtures.story(StoryFixtures.user("stranger"), "Not followed");
        StoryFixtures.signIn(me);

        View root = openFeed().getView();
        waitForStory(root, "Hello wall");
        assertEquals(author.get("login").getAsString(), text(root, R.id.view_feed_username_textview));
        assertTrue(text(root, R.id.view_feed_time_textview).matches("\\d+s"));
        assertEquals("0", text(root, R.id.view_feed_likecounter_textview));
        assertNull(findText(root, "Not followed"));
    }

    @Test
    public void pullToRefreshShowsNewStories() throws Exception {
        JsonObject me = StoryFixtures.user("reader");
        JsonObject author = StoryFixtures.user("author");
        StoryFixtures.follow(me, author);
        StoryFixtures.story(author, "First story");
        StoryFixtures.signIn(me);
        AnimatedFeedFragment feed = openFeed();
        waitForStory(feed.getView(), "First story");

        StoryFixtures.story(author, "Second story");
        feed.onRefresh();
        waitFor(() -> list(feed).getAdapter().getCount() == 2);
        assertNotNull(findText(feed.getView(), "Second story"));
    }

    @Test
    public void endOfListLoadsTheNextPageWhilePagesRemain() throws Exception {
        JsonObject me = StoryFixtures.user("reader");
        JsonObject author = StoryFixtures.user("author");
        StoryFixtures.follow(me, author);
        for (int i = 1; i <= 11; i++) {
            StoryFixtures.story(author, "Story " + i);
        }
        StoryFixtures.signIn(me);
        AnimatedFeedFragment feed = openFeed();
        EndlessHeaderView list = list(feed);
        waitFor(() -> list.getAdapter().getCount() == 10);
        assertNotNull(findText(feed.getView(), "Story 11"));

        list.setSelection(list.getCount() - 1);
        waitFor(() -> list.getAdapter().getCount() == 11);

        // Both pages are in: reaching the end again asks for nothing.
        list.setSelection(list.getCount() - 1);
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(findText(feed.getView(), "Story 1"));
        assertNull(shadowOf(app()).peekNextStartedService());
    }

    static EndlessHeaderView list(AnimatedFeedFragment feed) {
        return (EndlessHeaderView) feed.getView().findViewById(R.id.fragment_feed_listview);
    }
}
