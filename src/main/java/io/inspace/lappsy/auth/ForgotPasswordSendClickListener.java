package io.inspace.lappsy.auth;

import android.view.View;

/**
 * Forwards a send-button click to the fragment's sendResetRequest, which submits the email to the
 * listener.
 */
class ForgotPasswordSendClickListener implements View.OnClickListener {
   final ForgotPasswordScreen fragment;

    ForgotPasswordSendClickListener(ForgotPasswordScreen fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.sendResetRequest();
    }
}
