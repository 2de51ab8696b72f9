package io.inspace.lappsy.auth;

import android.view.View;

/**
 * Forwards a click to submitRegistration, which validates the three fields before submitting.
 */
class RegistrationSignUpClickListener implements View.OnClickListener {
   final RegistrationFragment fragment;

    RegistrationSignUpClickListener(RegistrationFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.submitRegistration();
    }
}
