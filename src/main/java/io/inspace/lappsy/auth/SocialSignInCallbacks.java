package io.inspace.lappsy.auth;

/**
 * Host activity hooks for signing in with Twitter or Facebook.
 */
public interface SocialSignInCallbacks {
    void onTwitterSignInRequested();
    void onFacebookSignInRequested();
}
