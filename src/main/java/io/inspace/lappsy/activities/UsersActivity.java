/*
 * Shows a list of users. initUsers builds the list fragment from the intent's "listType" and
 * "userId" extras and adds it to the container. Tapping a user sends a follow or unfollow request
 * based on that user's current flag, and tapping an avatar opens that user's profile. The session
 * helper must be set before any tap, because requests use its auth token.
 */
package io.inspace.lappsy.activities;

import android.content.Intent;
import android.os.Bundle;

import io.inspace.lappsy.R;
import io.inspace.lappsy.adapters.UserActionListener;
import io.inspace.lappsy.userlist.UserListFragment;
import io.inspace.lappsy.model.User;
import io.inspace.lappsy.networking.LappsyRestService_;
import io.inspace.lappsy.utils.preferences.PreferencesHelper;

public class UsersActivity extends NoIconActivity implements UserActionListener {

    PreferencesHelper session;

    private UserListFragment usersFragment;

    public void initUsers() {
        Bundle data = getIntent().getExtras();

        if (data != null) {
            // A missing extra inside a present bundle gives 0 from getInt.
            usersFragment = UserListFragment.newInstance(data.getInt("listType"), data.getInt("userId"));
        } else {
            throw new IllegalStateException("Users activity must have user id to download user list!");
        }

        getSupportFragmentManager()
                .beginTransaction()
                .add(R.id.fragment_container, usersFragment)
                .commit();
    }

    @Override
    public void onUserClicked(User user) {
        // Only the request is started here; the user object's follow flag is not changed.
        if (!user.isFollowing()) {
            LappsyRestService_.withContext(this).followUser(session.getAuthToken().get(), user.getId()).start();
        } else {
            LappsyRestService_.withContext(this).unfollowUser(session.getAuthToken().get(), user.getId()).start();
        }
    }

    @Override
    public void onUserAvatarClicked(User user) {
        Intent intent = new Intent(this, ProfileActivity_.class);
        // No "message" extra is set, so closing the profile does not open the dashboard.
        intent.putExtra("USER_ID", user.getId());
        startActivity(intent);
    }

}
