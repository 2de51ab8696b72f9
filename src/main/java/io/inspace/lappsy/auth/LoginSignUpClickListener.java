package io.inspace.lappsy.auth;

import android.view.View;

/**
 * Calls onSignInRequested on click, despite the sign-up layout name.
 */
class LoginSignUpClickListener implements View.OnClickListener {
   final LoginFragment fragment;

    LoginSignUpClickListener(LoginFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.onSignInRequested();
    }
}
