/*
 * Checks where the splash screen routes after its timer, given two stored preferences. Without the
 * isFirstTime flag it goes to the introduction. With the flag but no token it goes to
 * LaunchActivity_ showing a LoginFragment, and with both to the dashboard with four tabs.
 * afterSplash builds WelcomeActivity_, waits until it starts an activity and returns that
 * activity.
 */
package io.inspace.lappsy;

import android.app.Activity;
import android.support.v4.view.ViewPager;

import org.junit.Test;
import org.robolectric.Robolectric;

import io.inspace.lappsy.activities.IntroductionActivity_;
import io.inspace.lappsy.activities.LaunchActivity_;
import io.inspace.lappsy.activities.dashboard.DashboardActivity_;
import io.inspace.lappsy.auth.LoginFragment;
import io.inspace.lappsy.utils.preferences.PreferencesHelper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class LaunchRouterTest extends AppTestBase {

    /** Builds the launcher and waits for the splash timer to start the next screen. */
    private Activity afterSplash() throws Exception {
        final WelcomeActivity_ splash = Robolectric.buildActivity(WelcomeActivity_.class).setup().get();
        // The next screen is started after a delay, so the started intent is polled for before
        // next builds it.
        waitFor(() -> shadowOf(splash).peekNextStartedActivity() != null);
        return next(splash);
    }

    @Test
    public void freshInstallShowsTheIntroduction() throws Exception {
        assertTrue(afterSplash() instanceof IntroductionActivity_);
    }

    @Test
    public void introSeenWithoutTokenShowsTheSignInForm() throws Exception {
        // Written before afterSplash, so the values are in place when the splash decides where to
        // go.
        new PreferencesHelper(app()).isFirstTime().put(true);
        Activity screen = afterSplash();
        assertTrue(screen instanceof LaunchActivity_);
        // The sign-in form is the fragment held in fragment_container.
        assertTrue(screen.getFragmentManager().findFragmentById(R.id.fragment_container) instanceof LoginFragment);
    }

    @Test
    public void storedTokenShowsTheDashboardWithFourTabs() throws Exception {
        PreferencesHelper preferences = new PreferencesHelper(app());
        preferences.isFirstTime().put(true);
        preferences.getAuthToken().put("token");
        Activity screen = afterSplash();
        assertTrue(screen instanceof DashboardActivity_);
        ViewPager pager = (ViewPager) screen.findViewById(R.id.activity_dashboard_viewpager);
        // The dashboard pager's adapter provides the four tabs.
        assertEquals(4, pager.getAdapter().getCount());
    }
}
