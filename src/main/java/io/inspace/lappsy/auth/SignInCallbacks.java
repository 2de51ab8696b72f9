/*
 * Activity-side requests from the sign-in form: sign up, forgotten password.
 */
package io.inspace.lappsy.auth;

public interface SignInCallbacks {
    void onSignUpRequested();
	void onForgotPasswordRequested();
}
