package io.inspace.lappsy;

import android.app.Activity;

import io.inspace.lappsy.utils.preferences.PreferencesHelper;
import io.inspace.lappsy.utils.social.SocialAuth;

import java.util.Timer;

public class WelcomeActivity extends Activity {

    PreferencesHelper sessionStore;

    Timer timer;

    /**
     * Called once the content view is set; facebook init runs before the timer is scheduled.
     */
    public void scheduleNavigation() {
        timer = new Timer();

        SocialAuth socialAuth = SocialAuth.getInstance(this);
        socialAuth.initFacebook();

        // Fires once on a background timer thread after 1500 ms; the task then ends that thread.
        timer.schedule(new WelcomeTimerTask(this), 1500);
    }
}
