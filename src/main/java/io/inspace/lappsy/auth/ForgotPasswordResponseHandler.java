package io.inspace.lappsy.auth;

import android.widget.Toast;

import io.inspace.lappsy.networking.receivers.ErrorListener;

/**
 * Turns reported HTTP failures from the reset request into a toast plus a sent or rejected
 * callback.
 */
class ForgotPasswordResponseHandler implements ErrorListener {
    final ForgotPasswordFragment fragment;

    ForgotPasswordResponseHandler(ForgotPasswordFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onFailure(String operationName, int status, String raw) {
        // Only statuses 400 and 0 are handled; any other status shows nothing and fires no
        // callback.
        switch (status) {
            case 400:
                Toast.makeText(fragment.getActivity(), raw, Toast.LENGTH_SHORT).show();
                fragment.callbacks.onResetRejected();
                break;
            case 0:
                Toast.makeText(fragment.getActivity(), raw, Toast.LENGTH_SHORT).show();
                // The match is case-sensitive. For example, status 0 with "email invalid" counts
                // as rejected, while "Invalid email" counts as sent.
                if (raw.contains("invalid")) {
                    fragment.callbacks.onResetRejected();
                } else {
                    fragment.callbacks.onResetSent();
                }
                break;
        }
    }
}
