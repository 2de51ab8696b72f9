/*
 * Subclass of the welcome screen that uses a view-change notifier to start navigation. onCreate
 * installs this activity's notifier while dependencies are set and the parent's onCreate runs,
 * restores the previous one, and then sets the layout. Each setContentView overload calls the
 * platform first and then notifies listeners; this activity is one of those listeners, and its
 * callback starts the parent's delayed navigation.
 */
package io.inspace.lappsy;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import io.inspace.lappsy.utils.preferences.PreferencesHelper;

/**
 * Setting any content view here triggers onViewChanged(...), which schedules navigation.
 */
public final class WelcomeActivity_ extends io.inspace.lappsy.WelcomeActivity implements org.androidannotations.api.view.HasViews, org.androidannotations.api.view.OnViewChangedListener {

    private final org.androidannotations.api.view.OnViewChangedNotifier viewNotifier = new org.androidannotations.api.view.OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The static registerOnViewChangedListener adds to whichever notifier is current. Swapping
        // in viewNotifier first makes initDependencies register this activity on it, and restoring
        // afterwards leaves the global notifier unchanged.
        org.androidannotations.api.view.OnViewChangedNotifier previousNotifier = org.androidannotations.api.view.OnViewChangedNotifier.replaceNotifier(viewNotifier);
        initDependencies(savedInstanceState);
        super.onCreate(savedInstanceState);
        org.androidannotations.api.view.OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Called after restoring the previous notifier, and it leads to onViewChanged(...) through the
        // override below.
        setContentView(R.layout.activity_welcome);
    }

    private void initDependencies(Bundle savedInstanceState) {
        // sessionStore has to exist before navigation is scheduled, because the timer task reads
        // it.
        sessionStore = new PreferencesHelper(this);
        org.androidannotations.api.view.OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    /**
     * Plain (non-generic) form of the platform method, as HasViews declares it.
     */
    @Override
    public View findViewById(int id) {
        return super.findViewById(id);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        viewNotifier.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams layoutParams) {
        super.setContentView(view, layoutParams);
        viewNotifier.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        viewNotifier.notifyViewChanged(this);
    }

    @Override
    public void onViewChanged(org.androidannotations.api.view.HasViews views) {
        // Runs on every content-view change, so setting a view twice creates a second Timer and
        // schedules navigation a second time.
        scheduleNavigation();
    }
}
