package io.inspace.lappsy.activities;

import io.inspace.lappsy.networking.LappsyRestService_;
import io.inspace.lappsy.utils.social.TokenCallback;

class LaunchTwitterCallback implements TokenCallback {

    final LaunchActivity activity;

    LaunchTwitterCallback(LaunchActivity activity) {
        this.activity = activity;
    }

    /**
     * Unlike the Facebook sign-in, this forwards both the Twitter access token and its secret.
     */
    @Override
    public void onTokenReceived(String token, String secret) {
        // The loader is shown before the request and hidden elsewhere.
        activity.loader.show();
        LappsyRestService_.withContext(activity).signInWithTwitter(token, secret).start();
    }

}
