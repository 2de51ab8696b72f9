/*
 * Receives the Facebook access token from the social login flow, shows the launch screen's loader
 * and starts a Facebook sign-in request; the secret argument is not used.
 */
package io.inspace.lappsy.activities;

import io.inspace.lappsy.networking.LappsyRestService_;
import io.inspace.lappsy.utils.social.TokenCallback;

class LaunchFacebookCallback implements TokenCallback {

    final LaunchActivity activity;

    LaunchFacebookCallback(LaunchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTokenReceived(String token, String secret) {
        activity.loader.show();
        LappsyRestService_.withContext(activity).signInWithFacebook(token).start();
    }

}
