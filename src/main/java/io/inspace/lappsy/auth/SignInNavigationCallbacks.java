package io.inspace.lappsy.auth;

/**
 * Host activity hooks for moving between auth screens.
 */
public interface SignInNavigationCallbacks {
    void navigateToSignUp();
    void navigateToForgotPassword();
}
