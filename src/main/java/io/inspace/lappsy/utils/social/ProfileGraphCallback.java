/*
 * Profile listener for the path that follows a fresh Facebook login. It records the user's id on
 * SocialAuth and calls fetchFriends again, which with the session now logged in takes the
 * ProfileRequestCallback route.
 */
package io.inspace.lappsy.utils.social;

import com.sromku.simple.fb.entities.Profile;
import com.sromku.simple.fb.listeners.OnProfileListener;

/**
 * Callback that receives the profile after login and fetches friends again.
 */
class ProfileGraphCallback extends OnProfileListener {
    final FacebookTokenCallback owner;

    ProfileGraphCallback(FacebookTokenCallback owner) {
        this.owner = owner;
    }

    @Override
    public void onComplete(Profile user) {
        owner.owner.userId = user.getId();
        owner.owner.fetchFriends(owner.activity, owner.owner.friendsListener);
        super.onComplete(user);
    }
}
