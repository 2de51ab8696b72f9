package io.inspace.lappsy.auth;

import android.app.Fragment;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.apache.http.impl.client.DefaultHttpClient;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import de.keyboardsurfer.android.widget.crouton.Crouton;
import io.inspace.lappsy.AppTestBase;
import io.inspace.lappsy.R;
import io.inspace.lappsy.activities.LaunchActivity_;
import io.inspace.lappsy.model.User;
import io.inspace.lappsy.networking.api.BaseApiClient;
import io.inspace.lappsy.networking.api.SignUpApi;

/** The auth screens as the app opens them (LaunchActivity_ with the sign-in form type), and their inputs. */
abstract class AuthTestBase extends AppTestBase {
    LaunchActivity_ launch;

    LaunchActivity_ openSignIn() throws Exception {
        // Crouton's queue is static: drop what an earlier test's activity left in it.
        Crouton.cancelAllCroutons();
        Intent intent = new Intent(app(), LaunchActivity_.class).putExtra("LaunchActivity.FormType", 11);
        launch = Robolectric.buildActivity(LaunchActivity_.class, intent).setup().get();
        waitFor(() -> form() instanceof LoginFragment);
        return launch;
    }

    Fragment form() {
        return launch.getFragmentManager().findFragmentById(R.id.fragment_container);
    }

    void type(int fieldId, String text) {
        View field = form().getView().findViewById(fieldId);
        ((EditText) field.findViewById(R.id.iconified_et_input_textview)).setText(text);
    }

    void click(int viewId) throws Exception {
        form().getView().findViewById(viewId).performClick();
        waitFor(() -> true);
    }

    boolean loaderShown() {
        return launch.findViewById(R.id.activity_launch_loader).getVisibility() == View.VISIBLE;
    }

    String waitForToast() throws Exception {
        waitFor(() -> ShadowToast.getLatestToast() != null);
        return ShadowToast.getTextOfLatestToast();
    }

    /** An account made straight through the app's sign-up API (no avatar). */
    static User signUp(String email, String login, String password) {
        BaseApiClient.init(app());
        return new SignUpApi(new DefaultHttpClient()).signUp(email, login, null, null, password, password, new byte[1]);
    }

    /** Whether some view in the window shows this text (Crouton adds its view to the window). */
    boolean windowShows(String text) {
        return shows(launch.getWindow().getDecorView(), text);
    }

    private static boolean shows(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText()) && view.isShown()) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}
