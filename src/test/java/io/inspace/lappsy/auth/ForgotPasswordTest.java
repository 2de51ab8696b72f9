/*
 * Tests the password-reset request started from the sign-in form, once for an e-mail that has an
 * account and once for one that does not. Each case checks the toast text, which form is shown
 * afterwards and that the loader is hidden.
 */
package io.inspace.lappsy.auth;

import org.junit.Test;

import io.inspace.lappsy.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class ForgotPasswordTest extends AuthTestBase {

    /**
     * Opens sign-in, follows the forgot-password link, sends the given e-mail and returns the text
     * of the latest toast.
     */
    private String requestReset(String email) throws Exception {
        openSignIn();
        click(R.id.fragment_login_forgotpassword_clickhere_textview);
        assertTrue(form() instanceof ForgotPasswordScreen);
        type(R.id.fragment_forgot_email_edittext, email);
        click(R.id.fragment_forgot_send_button);
        return waitForToast();
    }

    @Test
    public void knownEmailShowsTheBackendTextAndReturnsToSignIn() throws Exception {
        String email = unique("eve") + "@example.com";
        // The account is created first, so the backend knows the e-mail.
        signUp(email, unique("eve"), "secret1");
        assertEquals("Instructions to reset your password were sent to " + email + ".", requestReset(email));
        assertTrue(form() instanceof LoginFragment);
        assertFalse(loaderShown());
    }

    @Test
    public void unknownEmailIsRejectedAndTheLoaderHides() throws Exception {
        String email = unique("nobody") + "@example.com";
        assertEquals("Email is invalid: no account uses \"" + email + "\".", requestReset(email));
        assertTrue(form() instanceof ForgotPasswordScreen);
        assertFalse(loaderShown());
    }
}
