/*
 * Tests another user's profile, opened in ProfileActivity_ with the extra USER_ID while signed in
 * as Mary. openBobsProfile creates both accounts, posts the requested number of stories for Bob,
 * and waits until the header shows "Bob Builder". One test checks that scrolling to the end loads
 * the next page of stories. The other checks that follow and unfollow update the button and the
 * counts at once and reach the backend.
 */
package io.inspace.lappsy.profile;

import android.content.Intent;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.Robolectric;

import io.inspace.lappsy.R;
import io.inspace.lappsy.activities.ProfileActivity_;
import io.inspace.lappsy.model.Story;
import io.inspace.lappsy.model.User;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class UserProfileTest extends ProfileTestBase {
    private User me;
    private User bob;
    private View profile;

    /** Signed in as Mary, opens Bob's profile as the app does and waits for his header. */
    private void openBobsProfile(int stories) throws Exception {
        me = account("Mary", "Major");
        bob = account("Bob", "Builder");
        for (int i = 1; i <= stories; i++) {
            postStory(bob, "story " + i);
        }
        signIn(me);
        Intent intent = new Intent(app(), ProfileActivity_.class).putExtra("USER_ID", bob.getId());
        profile = Robolectric.buildActivity(ProfileActivity_.class, intent).setup().get().findViewById(R.id.fragment_container);
        waitFor(() -> "Bob Builder".equals(text(profile, R.id.fragment_profile_realname_textview)));
    }

    @Test
    public void reachingTheEndLoadsTheNextPageOfTheUsersStories() throws Exception {
        openBobsProfile(12);
        ListView list = (ListView) profile.findViewById(R.id.fragment_profile_listview);
        // The first page shows 10 of the 12 stories, plus a header and a loading footer, which
        // makes 12 adapter rows.
        waitFor(() -> list.getAdapter() instanceof HeaderViewListAdapter && list.getAdapter().getCount() == 10 + 2);
        // Selecting the last row reaches the end of the list, which loads the second page with the
        // remaining 2 stories.
        list.setSelection(list.getAdapter().getCount() - 1);
        waitFor(() -> list.getAdapter().getCount() == 12 + 2); // with the header and the loading footer
        // With the header at position 0 and stories newest first, positions 1 to 12 hold "story
        // 12" down to "story 1", so position 12 is "story 1".
        assertEquals("story 1", ((Story) list.getAdapter().getItem(12)).getMessage());
    }

    @Test
    public void followAndUnfollowReachTheBackendAndTheButtonAndCountFollow() throws Exception {
        openBobsProfile(1);
        // The prefix is real name, @login and 1 story; the follower and following counts are
        // appended per assertion.
        String bobs = "Bob Builder @" + bob.getLogin() + " 1 ";
        assertEquals(bobs + "0 0", header(profile));
        assertTrue(profile.findViewById(R.id.fragment_profile_editprofile_button).getVisibility() != View.VISIBLE);
        View button = profile.findViewById(R.id.fragment_profile_follow_button);
        assertEquals(View.VISIBLE, button.getVisibility());
        assertEquals("Follow", text(profile, R.id.fragment_profile_follow_button));

        button.performClick();
        // Button text and follower count change right after the click, before the backend reflects
        // it.
        assertEquals("Unfollow", text(profile, R.id.fragment_profile_follow_button));
        assertEquals(bobs + "1 0", header(profile));
        waitFor(() -> details(me, bob).isFollowing());
        assertEquals(1, details(me, bob).getFollowersCount());

        button.performClick();
        assertEquals("Follow", text(profile, R.id.fragment_profile_follow_button));
        assertEquals(bobs + "0 0", header(profile));
        // Unfollowing must reset both the backend's isFollowing and its follower count to zero.
        waitFor(() -> !details(me, bob).isFollowing());
        assertEquals(0, details(me, bob).getFollowersCount());
        settle(); // the backend changes before the app has its answers (the follow's may still be on its way)
        assertEquals(bobs + "0 0", header(profile)); // as the backend's answer shows it
    }
}
