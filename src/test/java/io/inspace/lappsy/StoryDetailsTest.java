/*
 * Covers the story details screen, opened in two ways. It can be opened directly, with the
 * backend's story converted into the app's Story model and put in the intent. It can also be
 * opened through the launcher, which turns a "story_id" or "user_id" extra into the details or the
 * profile screen. Each test creates two fresh accounts and one story by the author; the reader
 * does not follow the author.
 */
package io.inspace.lappsy;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

import io.inspace.lappsy.activities.GifDetailsActivity_;
import io.inspace.lappsy.activities.ProfileActivity_;
import io.inspace.lappsy.activities.dashboard.DashboardActivity_;
import io.inspace.lappsy.model.Story;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class StoryDetailsTest extends FeedTestBase {
    JsonObject me;
    JsonObject author;
    JsonObject story;

    @Before
    public void oneStory() throws Exception {
        me = StoryFixtures.user("reader");
        author = StoryFixtures.user("author");
        story = StoryFixtures.story(author, "Details please");
        StoryFixtures.signIn(me);
    }

    /**
     * Builds the activity through setup(), so it has been created, started and resumed before the
     * test uses it.
     */
    GifDetailsActivity_ open(Intent intent) {
        return Robolectric.buildActivity(GifDetailsActivity_.class, intent).setup().get();
    }

    Intent withStory() {
        // Gson maps the backend's story JSON onto the app's Story model, and the result is passed
        // as the "story" extra.
        return new Intent(app(), GifDetailsActivity_.class).putExtra("story", new Gson().fromJson(story, Story.class));
    }

    @Test
    public void openedWithAStoryShowsItsRowAndActions() throws Exception {
        GifDetailsActivity_ details = open(withStory());
        View root = details.getWindow().getDecorView();
        waitForStory(root, "Details please");
        // The action bar title is the author's login followed by "'s story".
        assertEquals(author.get("login").getAsString() + "'s story", details.getActionBar().getTitle());

        root.findViewById(R.id.view_feed_like_layout).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Liked", text(root, R.id.view_feed_like_textview));
        String path = "/stories/" + story.get("id").getAsInt();
        // The like reaches the backend asynchronously, so the story is polled as the reader until
        // "favorite" turns true.
        waitFor(() -> StoryFixtures.send("GET", path, StoryFixtures.token(me), null, null)
                .getAsJsonObject("story").get("favorite").getAsBoolean());
    }

    /** The launcher started with a push's extra: the screen it opens, as recorded. */
    Intent launchedWith(String key, String id) throws Exception {
        // The id is passed as a string extra, the way a push hands it over.
        Intent launch = new Intent(app(), WelcomeActivity_.class).putExtra(key, id);
        WelcomeActivity_ splash = Robolectric.buildActivity(WelcomeActivity_.class, launch).setup().get();
        // The splash screen starts its next screen later, so this waits until an intent is queued
        // before taking it.
        waitFor(() -> shadowOf(splash).peekNextStartedActivity() != null);
        return shadowOf(splash).getNextStartedActivity();
    }

    @Test
    public void launcherStoryIdOpensTheStory() throws Exception {
        Intent opened = launchedWith("story_id", story.get("id").getAsString());
        assertEquals(GifDetailsActivity_.class.getName(), opened.getComponent().getClassName());
        // The recorded intent is then used to build the details screen, which must still show the
        // story's row.
        GifDetailsActivity_ details = open(opened);
        waitForStory(details.getWindow().getDecorView(), "Details please");
    }

    @Test
    public void launcherUserIdOpensTheProfile() throws Exception {
        Intent profile = launchedWith("user_id", author.get("id").getAsString());
        assertEquals(ProfileActivity_.class.getName(), profile.getComponent().getClassName());
        // The profile receives the author's id as an int extra, even though the launcher was given
        // it as a string.
        assertEquals(author.get("id").getAsInt(), profile.getIntExtra("USER_ID", -1));
    }

    @Test
    public void leavingAStoryOpenedWithAMessageOpensTheDashboard() throws Exception {
        // With a "message" extra, pressing back finishes the details screen and starts the
        // dashboard.
        GifDetailsActivity_ details = open(withStory().putExtra("message", "Someone liked your story"));
        details.onBackPressed();
        assertTrue(details.isFinishing());
        Intent next = shadowOf(details).getNextStartedActivity();
        assertEquals(DashboardActivity_.class.getName(), next.getComponent().getClassName());
    }
}
