/*
 * Runs the sign-in form: it sets up the action bar and field input types, then sends actions to
 * three targets. Credentials go to the AuthListener as a User. Sign-up and forgot-password
 * requests go to SignInCallbacks, and social logins go to SocialSignInCallbacks. Both callback
 * fields are set in onAttach.
 */
package io.inspace.lappsy.auth;

import android.app.Activity;
import android.text.InputType;

import io.inspace.lappsy.model.User;
import io.inspace.lappsy.views.iconifiededittext.IconifiedEditText;

/**
 * Sign in form. Shows "Sign in" title on action bar.
 */
public class SignInFragment extends AuthFragment {
    private SignInCallbacks callbacks;
    private SocialSignInCallbacks socialCallbacks;

    IconifiedEditText passwordField;

    IconifiedEditText emailField;


    public void setUpSignInForm(){
        getActivity().getActionBar().setTitle("Sign in");
        getActivity().getActionBar().setDisplayHomeAsUpEnabled(true);
        emailField.setInputType(InputType.TYPE_TEXT_VARIATION_WEB_EMAIL_ADDRESS);
        passwordField.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD);
    }

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		try {
			callbacks = (SignInCallbacks) activity;
            // The casts share one try block, so an activity implementing only SignInCallbacks
            // keeps callbacks set and leaves socialCallbacks null.
            socialCallbacks = (SocialSignInCallbacks) activity;
		} catch (ClassCastException e) {
			e.printStackTrace();
		}
	}

    public void signIn(){
        if(listener != null){
            // The email goes in the first constructor slot and the password in the fifth; the
            // other slots are null.
            listener.onSubmit(new User(emailField.getText().toString(),
                    null, null, null, passwordField.getText().toString(), null), this);
        }
    }

	public void onFacebookClicked() {
		if(socialCallbacks != null) socialCallbacks.onFacebookSignInRequested();
	}

	public void onTwitterClicked() {
		if(socialCallbacks != null) socialCallbacks.onTwitterSignInRequested();
	}

	public void requestForgotPassword() {
        if(callbacks != null) callbacks.onForgotPasswordRequested();
	}

    public void requestSignUp() {
        // Unlike the other actions, this has no null check on callbacks.
        callbacks.onSignUpRequested();
    }
}
