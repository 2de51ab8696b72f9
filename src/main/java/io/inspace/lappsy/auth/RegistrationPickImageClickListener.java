package io.inspace.lappsy.auth;

import android.view.View;

/**
 * Forwards a click to onPickImageClicked, which asks the activity to pick an avatar image.
 */
class RegistrationPickImageClickListener implements View.OnClickListener {
   final RegistrationSecondStepFragment fragment;

    RegistrationPickImageClickListener(RegistrationSecondStepFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.onPickImageClicked();
    }
}
