/*
 * Exercises the controls on one story row of the home feed. A reader follows an author and opens
 * the feed, which holds the author's single story. Each test clicks one control on that row. It
 * then checks the activity or service intent the click started, the row's labels, or the story's
 * state as the backend reports it to the reader.
 */
package io.inspace.lappsy;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;

import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.InputStream;

import io.inspace.lappsy.activities.ProfileActivity_;
import io.inspace.lappsy.activities.UsersActivity_;
import io.inspace.lappsy.feeds.AnimatedFeedFragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The actions on a story row of the home feed, against the stand-in backend. */
public class StoryActionsTest extends FeedTestBase {
    /**
     * The signed-in reader, whose token is used for every backend read.
     */
    JsonObject me;
    JsonObject author;
    JsonObject story;
    AnimatedFeedFragment feed;
    View root;

    @Before
    public void feedWithOneStory() throws Exception {
        me = StoryFixtures.user("reader");
        author = StoryFixtures.user("author");
        StoryFixtures.follow(me, author);
        story = StoryFixtures.story(author, "Act on me");
        StoryFixtures.signIn(me);
        feed = openFeed();
        root = feed.getView();
        waitForStory(root, "Act on me");
    }

    /**
     * Fetches the story over HTTP with the reader's token, so fields such as "favorite" are as
     * that reader sees them.
     */
    JsonObject backendStory() throws Exception {
        String path = "/stories/" + story.get("id").getAsInt();
        return StoryFixtures.send("GET", path, StoryFixtures.token(me), null, null).getAsJsonObject("story");
    }

    /**
     * Clicks the view with this id inside the row. Returns the next activity intent the dashboard
     * started and takes it off the queue; the result is null if none was started.
     */
    Intent click(int id) {
        root.findViewById(id).performClick();
        return shadowOf(dashboard).getNextStartedActivity();
    }

    @Test
    public void likeAndUnlikeStayAfterTheListReloads() throws Exception {
        click(R.id.view_feed_like_layout);
        // Running the main looper's pending tasks shows the label change straight away, before the
        // backend has answered.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Liked", text(root, R.id.view_feed_like_textview));
        // The count comes with the backend's answer, through the local database the list reloads from.
        waitFor(() -> "1".equals(text(root, R.id.view_feed_likecounter_textview)));
        assertEquals("Liked", text(root, R.id.view_feed_like_textview));
        assertTrue(backendStory().get("favorite").getAsBoolean());

        click(R.id.view_feed_like_layout);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Like", text(root, R.id.view_feed_like_textview));
        waitFor(() -> "0".equals(text(root, R.id.view_feed_likecounter_textview)));
        assertEquals("Like", text(root, R.id.view_feed_like_textview));
        // With the only like withdrawn, the backend's count is back to 0.
        assertEquals(0, backendStory().get("favorites_count").getAsInt());
    }

    @Test
    public void likeCountOpensTheLikersList() throws Exception {
        Intent intent = click(R.id.view_feed_likecounter_layout);
        assertEquals(UsersActivity_.class.getName(), intent.getComponent().getClassName());
        // The test expects the likers list to open with list type 2 and the story's id under the
        // "userId" extra.
        assertEquals(2, intent.getIntExtra("listType", -1));
        assertEquals(story.get("id").getAsInt(), intent.getIntExtra("userId", -1));
    }

    @Test
    public void authorOpensTheirProfile() throws Exception {
        Intent intent = click(R.id.view_feed_avatar_imageview);
        assertEquals(ProfileActivity_.class.getName(), intent.getComponent().getClassName());
        assertEquals(author.get("id").getAsInt(), intent.getIntExtra("USER_ID", -1));
    }

    @Test
    public void shareSendsTheCachedAnimation() throws Exception {
        // The share button starts a chooser, and the ACTION_SEND intent itself is wrapped in its
        // EXTRA_INTENT.
        Intent send = click(R.id.view_feed_share_layout).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        byte[] head = new byte[4];
        try (InputStream in = app().getContentResolver().openInputStream((Uri) send.getParcelableExtra(Intent.EXTRA_STREAM))) {
            assertEquals(4, in.read(head));
        }
        // GIF files begin with the ASCII bytes "GIF8", so the shared stream holds GIF data.
        assertEquals("GIF8", new String(head, "US-ASCII"));
    }

    /** Picks the report dialog's item and returns its text. */
    String report(int item) throws Exception {
        click(R.id.view_feed_violation_button);
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // A negative item counts back from the end of the list. With four items, -1 gives 4 + (-1)
        // = 3, the last one.
        int which = item < 0 ? dialog.getListView().getCount() + item : item;
        shadowOf(dialog).clickOnItem(which);
        return (String) dialog.getListView().getAdapter().getItem(which);
    }

    @Test
    public void reportSendsTheViolation() throws Exception {
        String reason = report(1);
        // Peeking leaves the service intent queued, whereas click takes the activity intent off
        // its queue.
        Intent request = shadowOf(app()).peekNextStartedService();
        assertEquals("violation", request.getAction());
        assertEquals(reason, request.getStringExtra("description"));
        assertEquals(story.get("id").getAsInt(), request.getIntExtra("storyId", -1));
    }

    @Test
    public void blockHidesTheStory() throws Exception {
        // The test expects the last item of the report dialog to start the "block" service action.
        report(-1);
        assertEquals("block", shadowOf(app()).peekNextStartedService().getAction());
        // Waits until the block request is no longer the next started service before refreshing
        // the feed.
        waitFor(() -> shadowOf(app()).peekNextStartedService() == null);
        feed.onRefresh();
        // After the refresh the feed list is empty and no view shows the story's message.
        waitFor(() -> HomeFeedTest.list(feed).getAdapter().getCount() == 0);
        assertNull(findText(root, "Act on me"));
    }
}
