/*
 * Activity-side outcomes of a password reset request: sent or rejected.
 */
package io.inspace.lappsy.auth;

public interface ForgotPasswordCallbacks {
	public void onResetSent();
	public void onResetRejected();
}
