package io.inspace.lappsy.utils.social;

import android.net.Uri;

import twitter4j.auth.AccessToken;

/**
 * Load access token for Twitter.
 */
class AccessTokenTask implements Runnable {
    final TwitterAuth owner;
    final Uri uri;
    final TokenCallback callback;

    AccessTokenTask(TwitterAuth owner, Uri uri, TokenCallback callback) {
        this.owner = owner;
        this.uri = uri;
        this.callback = callback;
    }

    @Override
    public void run() {
        try {
            String verifier = uri.getQueryParameter("oauth_verifier");
            String token = uri.getQueryParameter("oauth_token");
            // Needs the request token stored by RequestTokenTask. If that is gone, or the exchange
            // fails, this throws.
            AccessToken accessToken = owner.twitter.getOAuthAccessToken(owner.requestToken, verifier);
            // The callback runs on this worker thread, not the main thread.
            callback.onTokenReceived(accessToken.getToken(), accessToken.getTokenSecret());
        } catch (Exception e) {
            e.printStackTrace();
            // Without a token the sign-in request is refused, and the caller shows that error.
            callback.onTokenReceived(null, null);
        }
    }
}
