/*
 * Profile listener for the logged-in path of SocialAuth.fetchFriends. It stores the user's id,
 * then asks for friends with the same field list through SocialAuth's shared
 * FriendsRequestCallback.
 */
package io.inspace.lappsy.utils.social;

import com.sromku.simple.fb.entities.Profile;
import com.sromku.simple.fb.listeners.OnProfileListener;

/**
 * Callback that receives profile information.
 */
class ProfileRequestCallback extends OnProfileListener {
    final SocialAuth owner;
    final Profile.Properties request;

    ProfileRequestCallback(SocialAuth owner, Profile.Properties request) {
        this.owner = owner;
        this.request = request;
    }

    @Override
    public void onComplete(Profile user) {
        // This must be set before getFriends, because FriendsRequestCallback passes owner.userId
        // to the listener.
        owner.userId = user.getId();
        owner.facebook.getFriends(request, owner.requestCallback);
        super.onComplete(user);
    }
}
