package io.inspace.lappsy.activities;

import io.inspace.lappsy.networking.LappsyRestService_;
import io.inspace.lappsy.utils.social.TokenCallback;

class LaunchTokenCallback implements TokenCallback {

    final LaunchActivity activity;

    LaunchTokenCallback(LaunchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTokenReceived(String service, String token) {
        // The loader is shown before the request starts, so something else must hide it.
        activity.loader.show();
        LappsyRestService_.withContext(activity).signInWithFacebook(service).start();
    }

}
