/*
 * Tests the settings screen: opening it from the dashboard menu, its terms, privacy and share
 * intents, and logout. click taps a view by id on the current options screen, calls waitFor with a
 * condition that is always true, and returns the next intent started there, which is null if
 * nothing started. The logout test follows the chain from options through the splash screen to the
 * launch screen.
 */
package io.inspace.lappsy.profile;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

import io.inspace.lappsy.R;
import io.inspace.lappsy.WelcomeActivity_;
import io.inspace.lappsy.activities.LaunchActivity_;
import io.inspace.lappsy.activities.OptionsActivity_;
import io.inspace.lappsy.activities.dashboard.DashboardActivity_;
import io.inspace.lappsy.auth.LoginFragment;
import io.inspace.lappsy.utils.preferences.PreferencesHelper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SettingsTest extends ProfileTestBase {
    private OptionsActivity_ options;

    private Intent click(int id) throws Exception {
        options.findViewById(id).performClick();
        waitFor(() -> true);
        return shadowOf(options).getNextStartedActivity();
    }

    @Test
    public void menusOpenSettingsWhoseTermsPolicyAndShareTextLeaveTheApp() throws Exception {
        signIn(account("Mary", "Major"));
        DashboardActivity_ dashboard = Robolectric.buildActivity(DashboardActivity_.class).setup().get();
        // Settings must open from the menu on tabs 0, 2 and 3; options is reassigned each pass, so
        // the checks below use the screen opened from tab 3.
        for (int tab : new int[]{0, 2, 3}) { // home feed, activities, profile
            ((ViewPager) dashboard.findViewById(R.id.activity_dashboard_viewpager)).setCurrentItem(tab);
            waitFor(() -> true);
            shadowOf(dashboard).clickMenuItem(R.id.action_settings);
            options = next(dashboard);
            assertTrue(options instanceof OptionsActivity_);
        }
        Intent terms = click(R.id.fragment_options_terms_button);
        // Terms and privacy open as ACTION_VIEW intents with these URLs.
        assertEquals(Intent.ACTION_VIEW, terms.getAction());
        assertEquals("http://picturestories.example/terms", terms.getDataString());
        assertEquals("http://picturestories.example/privacy", click(R.id.fragment_options_privacypolicy_button).getDataString());

        // This tap only shows the chooser dialog, so the intent returned here is ignored; item 1,
        // "Other", starts the text/plain share.
        click(R.id.fragment_options_findfriends_button);
        ShadowAlertDialog dialog = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals("Other", dialog.getItems()[1].toString());
        dialog.clickOnItem(1);
        Intent share = shadowOf(options).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("text/plain", share.getType());
        assertEquals("Check out super stories and picture your own story. Visit http://picturestories.example and find my stories",
                share.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void logoutClearsTheTokenAndTheSplashShowsTheSignInForm() throws Exception {
        signIn(account("Mary", "Major"));
        options = Robolectric.buildActivity(OptionsActivity_.class).setup().get();
        options.findViewById(R.id.fragment_options_logout_button).performClick();
        // The token is already empty right after the tap, before the splash runs.
        assertEquals("", new PreferencesHelper(app()).getAuthToken().get());
        WelcomeActivity_ splash = next(options);
        waitFor(() -> shadowOf(splash).peekNextStartedActivity() != null);
        // The splash then starts the launch screen, which must show LoginFragment in its
        // container.
        Activity launch = next(splash);
        assertTrue(launch instanceof LaunchActivity_);
        assertTrue(launch.getFragmentManager().findFragmentById(R.id.fragment_container) instanceof LoginFragment);
    }
}
