package io.inspace.lappsy.profile;

import android.content.Intent;
import android.view.View;

import org.junit.Test;
import org.robolectric.Robolectric;

import io.inspace.lappsy.R;
import io.inspace.lappsy.activities.ProfileActivity_;
import io.inspace.lappsy.model.User;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class UserProfileTest extends ProfileTestBase {

    @Test
    public void followAndUnfollowReachTheBackendAndTheButtonAndCountFollow() throws Exception {
        User me = account("Mary", "Major");
        User bob = account("Bob", "Builder");
        postStory(bob, "hello");
        signIn(me);
        Intent intent = new Intent(app(), ProfileActivity_.class).putExtra("USER_ID", bob.getId());
        ProfileActivity_ screen = Robolectric.buildActivity(ProfileActivity_.class, intent).setup().get();
        View profile = screen.findViewById(R.id.fragment_container);
        waitFor(() -> "Bob Builder".equals(text(profile, R.id.fragment_profile_realname_textview)));
        assertEquals("@" + bob.getLogin(), text(profile, R.id.fragment_profile_nickname_textview));
        assertEquals("1", text(profile, R.id.fragment_profile_gifs_counter_textview));
        assertTrue(profile.findViewById(R.id.fragment_profile_editprofile_button).getVisibility() != View.VISIBLE);
        View button = profile.findViewById(R.id.fragment_profile_follow_button);
        assertEquals(View.VISIBLE, button.getVisibility());
        assertEquals("Follow", text(profile, R.id.fragment_profile_follow_button));
        assertEquals("0", text(profile, R.id.fragment_profile_followers_counter_textview));

        button.performClick();
        assertEquals("Unfollow", text(profile, R.id.fragment_profile_follow_button));
        assertEquals("1", text(profile, R.id.fragment_profile_followers_counter_textview));
        waitFor(() -> details(me, bob).isFollowing());
        assertEquals(1, details(me, bob).getFollowersCount());

        button.performClick();
        assertEquals("Follow", text(profile, R.id.fragment_profile_follow_button));
        assertEquals("0", text(profile, R.id.fragment_profile_followers_counter_textview));
        waitFor(() -> !details(me, bob).isFollowing());
        assertEquals(0, details(me, bob).getFollowersCount());
        assertEquals("0", text(profile, R.id.fragment_profile_followers_counter_textview));
    }
}
