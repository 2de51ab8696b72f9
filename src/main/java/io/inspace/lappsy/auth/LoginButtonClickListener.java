package io.inspace.lappsy.auth;

import android.view.View;

/**
 * Forwards the login button click to the fragment's signIn, which submits the typed credentials.
 */
class LoginButtonClickListener implements View.OnClickListener {
   final LoginFragment fragment;

    LoginButtonClickListener(LoginFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.signIn();
    }
}
