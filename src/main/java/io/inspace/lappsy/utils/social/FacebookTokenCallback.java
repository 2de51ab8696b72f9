/*
 * TokenCallback that fetchFriends gives to loginFacebook when there is no logged-in session. After
 * login it requests the profile fields in request, and ProfileGraphCallback carries the friends
 * fetch on from there.
 */
package io.inspace.lappsy.utils.social;

import android.app.Activity;

import com.sromku.simple.fb.entities.Profile;

/**
 * Callback that receives facebook access token.
 */
class FacebookTokenCallback implements TokenCallback {
    final SocialAuth owner;
    final Profile.Properties request;
    final Activity activity;

    FacebookTokenCallback(SocialAuth owner, Profile.Properties request, Activity activity) {
        this.owner = owner;
        this.request = request;
        this.activity = activity;
    }

    @Override
    public void onTokenReceived(String token, String secret) {
        // The token and secret are ignored; only the completed login matters to this callback.
        owner.facebook.getProfile(request, new ProfileGraphCallback(this));
    }
}
