/*
 * Holds the password-reset form: it reads an email address, submits it as a plain string, and
 * reacts to HTTP failure broadcasts. setUpForgotPasswordForm must run once the email field is
 * bound, because it creates the failure receiver. onResume registers that receiver and onPause
 * unregisters it, so failures are only handled while the fragment is in the foreground.
 */
package io.inspace.lappsy.auth;

import android.app.Activity;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;
import android.text.InputType;

import io.inspace.lappsy.networking.receivers.HttpFailureReceiver;
import io.inspace.lappsy.views.iconifiededittext.IconifiedEditText;

public class ForgotPasswordFragment extends AuthFragment {
    IconifiedEditText emailField;

    private HttpFailureReceiver failureReceiver;
	/**
	 * Stays null if the attaching activity does not implement ForgotPasswordCallbacks.
	 */
	ForgotPasswordCallbacks callbacks;

    public void setUpForgotPasswordForm() {
        emailField.setInputType(InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
        getActivity().getActionBar().setTitle("Forgot password");
        // The receiver sends failures to a handler that shows a toast and reports the outcome to
        // callbacks.
        failureReceiver = new HttpFailureReceiver();
        failureReceiver.setErrorListener(new ForgotPasswordResponseHandler(this));
    }

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		try {
			callbacks = (ForgotPasswordCallbacks) activity;
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

    @Override
    public void onResume() {
        super.onResume();
        // This listens only for local broadcasts carrying the "raw_http_action" action.
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(failureReceiver,
                new IntentFilter("raw_http_action"));
    }

    @Override
    public void onPause() {
        super.onPause();
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(failureReceiver);
    }

    public void sendResetRequest() {
        // The submitted object is the email String, not a User, so the AuthListener must tell the
        // caller apart.
        listener.onSubmit(emailField.getText().toString(), this);
    }
}
