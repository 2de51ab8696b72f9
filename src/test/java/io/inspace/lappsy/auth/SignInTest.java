/*
 * Tests email sign-in through the login form against the backend. signInWith makes a fresh account
 * whose password is "secret1", fills in the form with that email and the given password, and taps
 * the button. A correct password must open the dashboard and save the account's token and id. A
 * wrong one must show the backend's toast, keep LoginFragment as the form, start nothing, leave
 * the token empty and hide the loader.
 */
package io.inspace.lappsy.auth;

import android.content.Intent;

import org.junit.Test;

import io.inspace.lappsy.R;
import io.inspace.lappsy.activities.dashboard.DashboardActivity_;
import io.inspace.lappsy.model.User;
import io.inspace.lappsy.utils.preferences.PreferencesHelper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SignInTest extends AuthTestBase {

    /**
     * The account is returned so the test can compare its token and id with what the app stored;
     * any password other than "secret1" gives a failed attempt.
     */
    private User signInWith(String password) throws Exception {
        String email = unique("ann") + "@example.com";
        User account = signUp(email, unique("ann"), "secret1");
        openSignIn();
        type(R.id.fragment_login_login_edittext, email);
        type(R.id.fragment_login_password_edittext, password);
        click(R.id.fragment_login_button);
        return account;
    }

    @Test
    public void emailAndPasswordStoreTheTokenAndOpenTheDashboard() throws Exception {
        User account = signInWith("secret1");
        // peekNextStartedActivity leaves the intent queued while waiting, and
        // getNextStartedActivity then takes it off for the class check.
        waitFor(() -> shadowOf(launch).peekNextStartedActivity() != null);
        Intent next = shadowOf(launch).getNextStartedActivity();
        assertEquals(DashboardActivity_.class.getName(), next.getComponent().getClassName());
        PreferencesHelper preferences = new PreferencesHelper(app());
        assertEquals(account.getToken(), preferences.getAuthToken().get());
        assertEquals(account.getId(), (int) preferences.getId().get());
    }

    @Test
    public void wrongPasswordShowsTheBackendErrorAndStaysOnTheForm() throws Exception {
        signInWith("wrong-password");
        assertEquals("Invalid email or password.", waitForToast());
        assertTrue(form() instanceof LoginFragment);
        assertNull(shadowOf(launch).getNextStartedActivity());
        assertEquals("", new PreferencesHelper(app()).getAuthToken().get());
        assertFalse(loaderShown());
    }
}
