/*
 * Maps an integer form type to a new login or registration fragment, rejecting every other value
 * before any fragment is built.
 */
package io.inspace.lappsy.auth;

public class AuthFragmentFactory {
    // 11 builds the sign in form, 10 the sign up form
    public static AuthFragment createFragment(int type) {
        // Guava throws IllegalArgumentException for any value other than 11 or 10, so the null
        // default below is never returned.
        com.google.common.base.Preconditions.checkArgument(type == 11 || type == 10,
                "You can only use LaunchActivity.SIGN_IN and LaunchActivity.SIGN_UP types");
        AuthFragment fragment = null;

        switch (type) {
            case 11:
                fragment = new LoginFragment();
                break;
            case 10:
                fragment = new RegistrationFragment();
                break;
        }

        return fragment;
    }
}
