/*
 * Forwards a click on the sign-up link to requestSignUp, which asks the activity to show
 * registration.
 */
package io.inspace.lappsy.auth;

import android.view.View;

/**
 * Calls requestSignUp on click.
 */
class LoginSignUpClickListener implements View.OnClickListener {
   final LoginFragment fragment;

    LoginSignUpClickListener(LoginFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.requestSignUp();
    }
}
