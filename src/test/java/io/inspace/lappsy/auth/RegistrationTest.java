/*
 * Tests sign-up from the sign-in form across its two steps. The first step takes a login and an
 * optional cropped avatar. The second takes an e-mail, a password and its confirmation. A complete
 * run ends on the dashboard and is checked against the account read back over the API. The other
 * runs check the alerts and field errors that stop sign-up.
 */
package io.inspace.lappsy.auth;

import android.widget.ImageView;

import org.apache.http.impl.client.DefaultHttpClient;
import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

import java.io.InputStream;
import java.net.URL;

import javax.imageio.ImageIO;

import io.inspace.lappsy.R;
import io.inspace.lappsy.activities.dashboard.DashboardActivity_;
import io.inspace.lappsy.model.User;
import io.inspace.lappsy.networking.api.BaseApiClient;
import io.inspace.lappsy.networking.api.UserDetailsApi;
import io.inspace.lappsy.utils.preferences.PreferencesHelper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Real image decoding, for the picked and cropped avatar. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RegistrationTest extends AuthTestBase {

    /**
     * The first step is the RegistrationSecondStepFragment form, reached through the sign-up link
     * on the sign-in form.
     */
    private void openStepOne() throws Exception {
        openSignIn();
        click(R.id.fragment_login_signup_layout);
        assertTrue(form() instanceof RegistrationSecondStepFragment);
    }

    /**
     * Typing a login on the first step and sending it leads to RegistrationFragment, the e-mail
     * and password step.
     */
    private void openStepTwo(String login) throws Exception {
        openStepOne();
        type(R.id.fragment_registration_second_nickname_edittext, login);
        click(R.id.fragment_registration_second_send_button);
        assertTrue(form() instanceof RegistrationFragment);
    }

    private void fillStepTwo(String email, String password, String confirmation) throws Exception {
        type(R.id.fragment_registration_email_edittext, email);
        type(R.id.fragment_registration_password_edittext, password);
        type(R.id.fragment_registration_passwordconfirm_edittext, confirmation);
        click(R.id.fragment_registration_signup_button);
    }

    private void pickAndCropAvatar() throws Exception {
        click(R.id.fragment_registration_second_pick_button);
        pickAndCrop(launch);
        // Drops the activity intents started for picking and cropping. The later dashboard check
        // then sees only the launch that sign-up itself starts.
        shadowOf(launch).clearNextStartedActivities();
        ImageView avatar = (ImageView) form().getView().findViewById(R.id.fragment_registration_second_imageview);
        // The test expects the cropped avatar shown on the form to be 64 pixels wide.
        assertEquals(64, avatar.getDrawable().getIntrinsicWidth());
    }

    @Test
    public void twoStepsWithCroppedAvatarSignUpAndOpenTheDashboard() throws Exception {
        openStepOne();
        pickAndCropAvatar();
        String login = unique("bob");
        type(R.id.fragment_registration_second_nickname_edittext, login);
        click(R.id.fragment_registration_second_send_button);
        assertTrue(form() instanceof RegistrationFragment);
        fillStepTwo(login + "@example.com", "secret1", "secret1");

        // Sign-up finishes asynchronously, and the dashboard launch is what marks it as done.
        waitFor(() -> shadowOf(launch).peekNextStartedActivity() != null);
        assertEquals(DashboardActivity_.class.getName(), shadowOf(launch).getNextStartedActivity().getComponent().getClassName());
        PreferencesHelper preferences = new PreferencesHelper(app());
        // Reads the new account back with the token and id the app stored after sign-up.
        User me = new UserDetailsApi(new DefaultHttpClient()).fetchUserDetails(preferences.getAuthToken().get(), preferences.getId().get());
        assertEquals(login, me.getLogin());
        // A URL other than the default avatar shows that a picture was uploaded with the account.
        assertNotEquals("/media/avatars/default.png", me.getAvatarUrl());
        // Robolectric's MediaStore stand-in gives the service a placeholder bitmap for the picture, so only check
        // that an image was stored and is served from the media host.
        try (InputStream in = new URL(BaseApiClient.mediaBaseUrl(app()) + me.getAvatarUrl()).openStream()) {
            assertNotNull(ImageIO.read(in));
        }
    }

    @Test
    public void emptyLoginShowsTheAlertAndStaysOnStepOne() throws Exception {
        openStepOne();
        click(R.id.fragment_registration_second_send_button);
        // The alert is searched for across the whole window, because Crouton adds its view there
        // and not to the form.
        assertTrue(windowShows("You have to choose login"));
        assertTrue(form() instanceof RegistrationSecondStepFragment);
    }

    @Test
    public void emptyConfirmationShowsTheAlertAndSendsNothing() throws Exception {
        openStepTwo(unique("cid"));
        fillStepTwo(unique("cid") + "@example.com", "secret1", "");
        assertTrue(windowShows("Please fill all inputs"));
        // No service was started and the loader stays hidden, so the form stopped before sending
        // anything.
        assertNull(shadowOf(app()).peekNextStartedService());
        assertFalse(loaderShown());
    }

    @Test
    public void takenEmailAndLoginShowTheFieldErrors() throws Exception {
        String login = unique("dan");
        // The same login and e-mail are registered first, so the backend rejects both.
        signUp(login + "@example.com", login, "secret1");
        openStepTwo(login);
        fillStepTwo(login + "@example.com", "secret1", "secret1");
        // The test expects both backend errors in one toast, each on its own line ending with a
        // newline.
        assertEquals("email has already been taken\nlogin has already been taken\n", waitForToast());
        assertTrue(form() instanceof RegistrationFragment);
        // No activity was started, so the app stays on the second step.
        assertNull(shadowOf(launch).getNextStartedActivity());
        assertFalse(loaderShown());
    }
}
