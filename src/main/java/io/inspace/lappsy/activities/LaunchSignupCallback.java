package io.inspace.lappsy.activities;

import io.inspace.lappsy.networking.LappsyRestService_;
import io.inspace.lappsy.utils.social.TokenCallback;

class LaunchSignupCallback implements TokenCallback {

    final LaunchActivity activity;

    LaunchSignupCallback(LaunchActivity activity) {
        this.activity = activity;
    }

    /**
     * Unlike login, signup forwards both the Twitter access token and its secret.
     */
    @Override
    public void onTokenReceived(String service, String token) {
        // The loader is shown before the request and hidden elsewhere.
        activity.loader.show();
        LappsyRestService_.withContext(activity).signInWithTwitter(service, token).start();
    }

}
