package io.inspace.lappsy.auth;

import android.view.View;

/**
 * Forwards a click on the second step send button to submitRegistrationStep.
 */
class SecondStepSendClickListener implements View.OnClickListener {
   final RegistrationSecondStepFragment fragment;

    SecondStepSendClickListener(RegistrationSecondStepFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.submitRegistrationStep();
    }
}
