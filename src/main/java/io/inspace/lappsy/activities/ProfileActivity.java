/*
 * Shows one user's profile. initProfile reads the user id from the intent extras, adds a profile
 * fragment for that user and starts a user-details request, flagging whether the id is the
 * signed-in user's own. onUserChanged sends a follow or unfollow request, updates the user's
 * follow flag and follower count locally, saves the user and rebinds the fragment. The session
 * helper must be set before initProfile runs, because the request reads the auth token and id from
 * it.
 */
package io.inspace.lappsy.activities;

import android.content.Intent;
import android.os.Bundle;

import io.inspace.lappsy.R;
import io.inspace.lappsy.activities.dashboard.DashboardActivity_;
import io.inspace.lappsy.database.access.DatabaseManager;
import io.inspace.lappsy.feeds.ProfileFragment;
import io.inspace.lappsy.feeds.ProfileFragment_;
import io.inspace.lappsy.feeds.UserCallback;
import io.inspace.lappsy.model.User;
import io.inspace.lappsy.networking.LappsyRestService_;
import io.inspace.lappsy.utils.preferences.PreferencesHelper;

public class ProfileActivity extends NoIconActivity implements UserCallback {

    PreferencesHelper session;

    private int userId;
    private ProfileFragment_ profileFragment;
    private boolean returnToDashboard;

    public void initProfile() {
        Bundle data = getIntent().getExtras();

        if (data != null) {
            userId = data.getInt("USER_ID");
            // Any non-empty "message" extra sets returnToDashboard, so finish() then opens the
            // dashboard; a missing or empty extra leaves it false.
            returnToDashboard = !data.getString("message", "").equals("");
        } else {
            // With no extras there is no user id, so the screen fails at once.
            throw new RuntimeException("To start ProfileActivity you must provide id of user by intent!");
        }

        profileFragment = ProfileFragment.newInstance(userId);
        getSupportFragmentManager()
                .beginTransaction()
                .add(R.id.fragment_container, profileFragment)
                .commit();

        LappsyRestService_
                .withContext(this)
                .userDetails(session.getAuthToken().get(), userId, (session.getId().get() == userId))
                .start();

        setActionBarTitle("Profile details");
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void finish() {
        super.finish();

        // The dashboard is started after this activity is finished only when a message extra was
        // present.
        if (returnToDashboard) {
            startActivity(new Intent(this, DashboardActivity_.class));
        }
    }

    @Override
    public void onUserChanged(int userId, boolean isFollowing, User user) {
        // isFollowing is the state before the change: false leads to a follow and one more
        // follower, true to an unfollow and one fewer; for example, 10 followers becomes 11 on
        // follow.
        if (!isFollowing) {
            LappsyRestService_.withContext(this).followUser(session.getAuthToken().get(), userId).start();

            user.setFollowing(true);
            user.setFollowersCount(user.getFollowersCount() + 1);
        } else {
            LappsyRestService_.withContext(this).unfollowUser(session.getAuthToken().get(), userId).start();

            user.setFollowing(false);
            user.setFollowersCount(user.getFollowersCount() - 1);
        }

        // The local change is saved and shown right away, without waiting for the request started
        // above.
        DatabaseManager.getInstance(this).getUserDao().saveUser(user);

        profileFragment.bindUser(user);
    }

}
