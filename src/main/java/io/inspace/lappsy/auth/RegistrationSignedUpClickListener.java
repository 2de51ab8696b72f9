package io.inspace.lappsy.auth;

import android.view.View;

/**
 * Forwards a click on the already-signed-up link to onSignInLinkClicked, which asks the activity
 * to show sign-in.
 */
class RegistrationSignedUpClickListener implements View.OnClickListener {
   final RegistrationFragment fragment;

    RegistrationSignedUpClickListener(RegistrationFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.onSignInLinkClicked();
    }
}
