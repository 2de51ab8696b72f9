/*
 * Subclass of IntroductionActivity that wires it up at startup. onCreate creates the session
 * preferences and registers this activity for view-change callbacks before the parent's onCreate,
 * then sets the introduction layout. Each setContentView variant reports the new view tree, and
 * onViewChanged binds the pager and indicator and builds the pager. Below ECLAIR, a first press of
 * the back key is also routed to onBackPressed.
 */
package io.inspace.lappsy.activities;

import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import com.viewpagerindicator.LinePageIndicator;

import io.inspace.lappsy.R;
import io.inspace.lappsy.utils.preferences.PreferencesHelper;
import org.androidannotations.api.SdkVersionHelper;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class IntroductionActivity_ extends IntroductionActivity
        implements HasViews, OnViewChangedListener {

    private final OnViewChangedNotifier viewHelper = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // viewHelper is the current notifier only while initInjections and super.onCreate run, so
        // this activity's registration lands on it; the previous notifier is restored afterwards.
        OnViewChangedNotifier previousHelper = OnViewChangedNotifier.replaceNotifier(viewHelper);
        initInjections(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousHelper);
        // Setting the layout triggers onViewChanged, which sets up the pager.
        setContentView(R.layout.activity_introduction);
    }

    private void initInjections(Bundle savedInstanceState) {
        // Assigned before super.onCreate, so session is ready when the parent's onCreate runs.
        session = new PreferencesHelper(this);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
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
        viewHelper.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        viewHelper.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        viewHelper.notifyViewChanged(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (SdkVersionHelper.getSdkInt() < Build.VERSION_CODES.ECLAIR
                && keyCode == KeyEvent.KEYCODE_BACK
                && event.getRepeatCount() == 0) {
            onBackPressed();
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Both views are bound before setupPager, which uses them.
     */
    @Override
    public void onViewChanged(HasViews target) {
        indicator = (LinePageIndicator) target.findViewById(R.id.activity_introduction_indicator);
        viewPager = (ViewPager) target.findViewById(R.id.activity_introduction_viewpager);
        setupPager();
    }
}
