/*
 * Picks the next screen once the welcome delay ends. String extras on the launching intent come
 * first: a non-negative story id opens the GIF details screen, otherwise a non-negative user id
 * opens a profile, and either one also carries the message. Without such an id, stored preferences
 * choose among the introduction, launch and dashboard screens, which open with a fade.
 */
package io.inspace.lappsy;

import android.content.Intent;
import android.os.Bundle;

import io.inspace.lappsy.activities.GifDetailsActivity_;
import io.inspace.lappsy.activities.IntroductionActivity_;
import io.inspace.lappsy.activities.LaunchActivity_;
import io.inspace.lappsy.activities.ProfileActivity_;
import io.inspace.lappsy.activities.dashboard.DashboardActivity_;

import java.util.TimerTask;

class WelcomeTimerTask extends TimerTask {
    final WelcomeActivity activity;

    WelcomeTimerTask(WelcomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // One shot: the timer's thread ends once this run is over.
        activity.timer.cancel();

        Intent intent;
        // A value of -1 means absent; it is kept when extras are null or when a key is missing.
        int gifId = -1;
        int userId = -1;
        Bundle extras = activity.getIntent().getExtras();

        if (extras != null) {
            // The ids arrive as strings, and any non-numeric value throws NumberFormatException,
            // so no screen opens.
            userId = Integer.valueOf(extras.getString("user_id", "-1"));
            gifId = Integer.valueOf(extras.getString("story_id", "-1"));
            String message = extras.getString("message", "");

            // The story id wins over the user id. For example, story_id "42" with user_id "7"
            // opens GifDetailsActivity_ with story_id 42.
            if (gifId > -1) {
                intent = new Intent(activity, GifDetailsActivity_.class);
                intent.putExtra("story_id", gifId);
            } else if (userId > -1) {
                intent = new Intent(activity, ProfileActivity_.class);
                intent.putExtra("USER_ID", userId);
            } else {
                // This intent is never started, because with both ids at -1 the check below falls
                // through to the preference branch.
                intent = new Intent();
            }
            intent.putExtra("message", message);
        } else {
            intent = new Intent();
        }

        if (userId > -1 || gifId > -1) {
            activity.startActivity(intent);
        } else {
            // When isFirstTime() is false, the introduction screen is shown.
            if (activity.sessionStore.isFirstTime().get()) {
                // No stored token leads to the launch screen, otherwise straight to the dashboard
                Class targetActivityClass = (activity.sessionStore.getAuthToken().getOr("").equals("") ?
                        LaunchActivity_.class : DashboardActivity_.class);

                Intent dashboardIntent = new Intent(activity, targetActivityClass);
                dashboardIntent.putExtra("LaunchActivity.FormType", 11);
                activity.startActivity(dashboardIntent);
                activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
            } else {
                Intent mainIntent = new Intent(activity, IntroductionActivity_.class);

                activity.startActivity(mainIntent);

                activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
            }
        }
    }
}
