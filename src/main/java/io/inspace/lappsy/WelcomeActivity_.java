package io.inspace.lappsy;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import io.inspace.lappsy.utils.preferences.PreferencesHelper;

/**
 * Setting any content view here triggers a(...), which schedules navigation.
 */
public final class WelcomeActivity_ extends io.inspace.lappsy.WelcomeActivity implements org.a.a.b.a_2, org.a.a.b.b_2 {

    private final org.a.a.b.c_2 viewNotifier = new org.a.a.b.c_2();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swaps in this activity's notifier for the duration of setup; the previous one is put
        // back after super.onCreate().
        org.a.a.b.c_2 previousEventBus = org.a.a.b.c_2.a(viewNotifier);
        // Runs before super.onCreate() so sessionStore is set before any parent code can use it.
        initDependencies(savedInstanceState);
        super.onCreate(savedInstanceState);
        org.a.a.b.c_2.a(previousEventBus);
        // Called after restoring the previous notifier, and it leads to a(...) through the
        // override below.
        setContentView(R.layout.activity_welcome);
    }

    private void initDependencies(Bundle savedInstanceState) {
        sessionStore = new PreferencesHelper(this);
        org.a.a.b.c_2.a((org.a.a.b.b_2) this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Each setContentView overload notifies, so every call to any of them schedules another
        // navigation.
        viewNotifier.a((org.a.a.b.a_2) this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams layoutParams) {
        super.setContentView(view, layoutParams);
        viewNotifier.a((org.a.a.b.a_2) this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        viewNotifier.a((org.a.a.b.a_2) this);
    }

    /**
     * Invoked by viewNotifier after a content view is set.
     */
    @Override
    public void a(org.a.a.b.a_2 views) {
        scheduleNavigation();
    }
}
