package io.inspace.lappsy.auth;

import android.view.View;

/**
 * Forwards a click to requestForgotPassword, which only acts if the activity implements
 * SignInCallbacks.
 */
class LoginForgotPasswordClickListener implements View.OnClickListener {
   final LoginFragment fragment;

    LoginForgotPasswordClickListener(LoginFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.requestForgotPassword();
    }
}
