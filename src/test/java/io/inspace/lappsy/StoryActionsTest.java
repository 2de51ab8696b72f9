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

    /** The story as the backend sees it for the signed-in user. */
    JsonObject backendStory() throws Exception {
        return StoryFixtures.send("GET", "/stories/" + story.get("id").getAsInt(), StoryFixtures.token(me), null, null)
                .getAsJsonObject("story");
    }

    @Test
    public void likeAndUnlikeStayAfterTheListReloads() throws Exception {
        root.findViewById(R.id.view_feed_like_layout).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Liked", text(root, R.id.view_feed_like_textview));
        // The count comes from the backend's answer, through the local database the list reloads from.
        waitFor(() -> "1".equals(text(root, R.id.view_feed_likecounter_textview)));
        assertEquals("Liked", text(root, R.id.view_feed_like_textview));
        assertTrue(backendStory().get("favorite").getAsBoolean());

        root.findViewById(R.id.view_feed_like_layout).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Like", text(root, R.id.view_feed_like_textview));
        waitFor(() -> "0".equals(text(root, R.id.view_feed_likecounter_textview)));
        assertEquals("Like", text(root, R.id.view_feed_like_textview));
        assertEquals(0, backendStory().get("favorites_count").getAsInt());
    }

    @Test
    public void likeCountOpensTheLikersList() throws Exception {
        root.findViewById(R.id.view_feed_likecounter_layout).performClick();
        Intent intent = shadowOf(dashboard).getNextStartedActivity();
        assertEquals(UsersActivity_.class.getName(), intent.getComponent().getClassName());
        assertEquals(2, intent.getIntExtra("listType", -1));
        assertEquals(story.get("id").getAsInt(), intent.getIntExtra("userId", -1));
    }

    @Test
    public void authorOpensTheirProfile() throws Exception {
        root.findViewById(R.id.view_feed_avatar_imageview).performClick();
        Intent intent = shadowOf(dashboard).getNextStartedActivity();
        assertEquals(ProfileActivity_.class.getName(), intent.getComponent().getClassName());
        assertEquals(author.get("id").getAsInt(), intent.getIntExtra("USER_ID", -1));
    }

    @Test
    public void shareSendsTheCachedAnimation() throws Exception {
        root.findViewById(R.id.view_feed_share_layout).performClick();
        Intent chooser = shadowOf(dashboard).getNextStartedActivity();
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        byte[] head = new byte[4];
        try (InputStream in = app().getContentResolver().openInputStream(stream)) {
            assertEquals(4, in.read(head));
        }
        assertEquals("GIF8", new String(head, "US-ASCII"));
    }

    @Test
    public void reportSendsTheViolation() throws Exception {
        root.findViewById(R.id.view_feed_violation_button).performClick();
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        shadowOf(dialog).clickOnItem(1);
        Intent request = shadowOf(app()).peekNextStartedService();
        assertEquals("violation", request.getAction());
        assertEquals(dialog.getListView().getAdapter().getItem(1), request.getStringExtra("description"));
        assertEquals(story.get("id").getAsInt(), request.getIntExtra("storyId", -1));
    }

    @Test
    public void blockHidesTheStory() throws Exception {
        root.findViewById(R.id.view_feed_violation_button).performClick();
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        shadowOf(dialog).clickOnItem(dialog.getListView().getAdapter().getCount() - 1);
        waitFor(() -> shadowOf(app()).peekNextStartedService() == null);
        feed.onRefresh();
        waitFor(() -> HomeFeedTest.list(feed).getAdapter().getCount() == 0);
        assertNull(findText(root, "Act on me"));
    }
}
