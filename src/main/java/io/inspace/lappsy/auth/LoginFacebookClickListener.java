/*
 * Routes a click to the social sign-in callback, which does nothing when the activity lacks
 * SocialSignInCallbacks.
 */
package io.inspace.lappsy.auth;

import android.view.View;

/**
 * Calls onFacebookClicked on click.
 */
class LoginFacebookClickListener implements View.OnClickListener {
   final LoginFragment fragment;

    LoginFacebookClickListener(LoginFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.onFacebookClicked();
    }
}
