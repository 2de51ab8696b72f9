/*
 * Routes a click to onTwitterClicked, which forwards it only when social sign-in callbacks are
 * present.
 */
package io.inspace.lappsy.auth;

import android.view.View;

/**
 * Calls onTwitterClicked on click.
 */
class LoginTwitterClickListener implements View.OnClickListener {
   final LoginFragment fragment;

    LoginTwitterClickListener(LoginFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.onTwitterClicked();
    }
}
