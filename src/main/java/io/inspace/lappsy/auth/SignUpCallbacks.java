package io.inspace.lappsy.auth;

/**
 * These callbacks are used by SignUpFragmentBase
 */
public interface SignUpCallbacks {
    /**
     * Host activity hook for going from sign up to sign in.
     */
    public void navigateToSignIn();
}
