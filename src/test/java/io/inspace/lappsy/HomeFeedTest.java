/*
 * Tests the home feed against a backend seeded through StoryFixtures. signedInFollowerOf makes a
 * reader who follows an author with one story and signs the reader in, and openFeed shows the
 * AnimatedFeedFragment. Waits poll the list until the expected stories appear. The tests cover
 * only followed users' stories, refresh, paging, header rebinding, a failed media download and a
 * refused session. Tests that point BaseApiClient at a dead host reset that static field in
 * finally.
 */
package io.inspace.lappsy;

import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

import io.inspace.lappsy.feeds.AnimatedFeedFragment;
import io.inspace.lappsy.model.Story;
import io.inspace.lappsy.networking.api.BaseApiClient;
import io.inspace.lappsy.utils.preferences.PreferencesHelper;
import io.inspace.lappsy.views.endlesslist.EndlessHeaderView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class HomeFeedTest extends FeedTestBase {

    @Test
    public void wallShowsFollowedUsersStoryWithItsAnimation() throws Exception {
        JsonObject author = signedInFollowerOf("Hello wall");
        // Posted by a user the reader does not follow, so it must stay off the wall.
        StoryFixtures.story(StoryFixtures.user("stranger"), "Not followed");

        View root = openFeed().getView();
        waitForStory(root, "Hello wall");
        assertEquals(author.get("login").getAsString(), text(root, R.id.view_feed_username_textview));
        // A story posted moments ago shows its age in seconds, such as "3s".
        assertTrue(text(root, R.id.view_feed_time_textview).matches("\\d+s"));
        assertEquals("0", text(root, R.id.view_feed_likecounter_textview));
        assertNull(findText(root, "Not followed"));
    }

    @Test
    public void pullToRefreshShowsNewStories() throws Exception {
        JsonObject author = signedInFollowerOf("First story");
        AnimatedFeedFragment feed = openFeed();
        waitForStory(feed.getView(), "First story");

        StoryFixtures.story(author, "Second story");
        // Called directly, as a pull gesture would trigger it.
        feed.onRefresh();
        waitFor(() -> list(feed).getAdapter().getCount() == 2);
        assertNotNull(findText(feed.getView(), "Second story"));
    }

    @Test
    public void endOfListLoadsTheNextPageWhilePagesRemain() throws Exception {
        JsonObject me = StoryFixtures.user("reader");
        JsonObject author = StoryFixtures.user("author");
        StoryFixtures.follow(me, author);
        // Eleven stories against a first page of ten, so one story (Story 1) waits for page 2.
        for (int i = 1; i <= 11; i++) {
            StoryFixtures.story(author, "Story " + i);
        }
        StoryFixtures.signIn(me);
        AnimatedFeedFragment feed = openFeed();
        EndlessHeaderView list = list(feed);
        waitFor(() -> list.getAdapter().getCount() == 10);
        assertNotNull(findText(feed.getView(), "Story 11"));

        // A story posted since shifts the wall: page 2 now starts with page 1's last story, listed once.
        StoryFixtures.story(author, "Story 12");
        // Selecting the last row brings the end of the list into view, which asks for the next
        // page.
        list.setSelection(list.getCount() - 1);
        // Page 1 had Stories 11 to 2. After Story 12 the backend's page 2 is Stories 2 and 1, and
        // Story 2 is already listed, so the count goes from 10 to 11.
        waitFor(() -> list.getAdapter().getCount() == 11);

        // Both pages are in: reaching the end again asks for nothing.
        list.setSelection(list.getCount() - 1);
        // Runs everything queued on the main thread, so any further page request would already
        // have been started.
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(findText(feed.getView(), "Story 1"));
        assertNull(shadowOf(app()).peekNextStartedService());
    }

    @Test
    public void headerBoundToAnAuthorWithoutAvatarKeepsNoEarlierPicture() throws Exception {
        signedInFollowerOf("Hello wall");
        AnimatedFeedFragment feed = openFeed();
        waitForStory(feed.getView(), "Hello wall");
        ImageView avatar = (ImageView) feed.getView().findViewById(R.id.view_feed_avatar_imageview);
        // Picasso hands its results over in batches, 200 ms apart.
        waitFor(() -> {
            // Each poll advances the clock by one batch interval, so a pending Picasso delivery is
            // handed over.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            return avatar.getDrawable() != null;
        });
        Drawable picture = avatar.getDrawable();

        // The header view is bound again, now to a story whose author has no avatar address.
        ReflectionHelpers.setField(((Story) list(feed).getAdapter().getItem(0)).getUser(), "avatarUrl", null);
        ((BaseAdapter) list(feed).getAdapter()).notifyDataSetChanged();
        // 500 ms spans more than two batch intervals, so a late delivery of the old picture would
        // land before the check.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertNotSame(picture, avatar.getDrawable());
    }

    @Test
    public void failedAnimationDownloadHidesTheRowLoader() throws Exception {
        signedInFollowerOf("Offline media");
        // The media host can't be reached (nothing listens on port 1).
        ReflectionHelpers.setStaticField(BaseApiClient.class, "mediaBaseUrl", "http://127.0.0.1:1");
        try {
            View root = openFeed().getView();
            waitFor(() -> findText(root, "Offline media") != null);
            // The loader only has to stop being VISIBLE; either GONE or INVISIBLE passes.
            waitFor(() -> root.findViewById(R.id.view_feed_preview_loader).getVisibility() != View.VISIBLE);
        } finally {
            // Reset in finally, so the dead address does not leak into later tests when an
            // assertion fails.
            ReflectionHelpers.setStaticField(BaseApiClient.class, "mediaBaseUrl", null);
        }
    }

    @Test
    public void aRefusedSessionShowsTheBackendsError() throws Exception {
        StoryFixtures.signIn(StoryFixtures.user("reader"));
        // Written after signIn, so it replaces the token signIn stored.
        new PreferencesHelper(app()).getAuthToken().put("stale"); // a session the backend no longer knows
        openFeed();
        // String.valueOf turns a missing toast into "null", which keeps the poll going instead of
        // throwing.
        waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("You need to sign in"));
    }

    /** Signs in a reader who follows an author that posted the message; returns the author. */
    static JsonObject signedInFollowerOf(String message) throws Exception {
        JsonObject me = StoryFixtures.user("reader");
        JsonObject author = StoryFixtures.user("author");
        StoryFixtures.follow(me, author);
        StoryFixtures.story(author, message);
        StoryFixtures.signIn(me);
        return author;
    }

    static EndlessHeaderView list(AnimatedFeedFragment feed) {
        return (EndlessHeaderView) feed.getView().findViewById(R.id.fragment_feed_listview);
    }
}
