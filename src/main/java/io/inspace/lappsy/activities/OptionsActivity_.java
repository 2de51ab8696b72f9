/*
 * Subclass of OptionsActivity that creates its session preferences and binds its loader at
 * startup. onCreate registers this activity for view-change callbacks with its own notifier before
 * the parent's onCreate, then sets the options layout. Each setContentView variant reports the new
 * view tree, and onViewChanged binds the loader and shows the settings. Below ECLAIR, a first
 * press of the back key also calls onBackPressed.
 */
package io.inspace.lappsy.activities;

import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import io.inspace.lappsy.R;
import io.inspace.lappsy.utils.preferences.PreferencesHelper;
import io.inspace.lappsy.views.loader.LoaderView;
import org.androidannotations.api.SdkVersionHelper;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class OptionsActivity_ extends OptionsActivity
        implements HasViews, OnViewChangedListener {

    private final OnViewChangedNotifier viewHelper = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // viewHelper is current only while initInjections and super.onCreate run, so only this
        // activity's registration reaches it.
        OnViewChangedNotifier previousHelper = OnViewChangedNotifier.replaceNotifier(viewHelper);
        initInjections(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousHelper);
        setContentView(R.layout.activity_options);
    }

    private void initInjections(Bundle savedInstanceState) {
        session = new PreferencesHelper(this);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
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
        // ECLAIR is API level 5. On older levels this calls the OptionsActivity override, so back
        // either finishes or adds a settings fragment.
        if (SdkVersionHelper.getSdkInt() < Build.VERSION_CODES.ECLAIR
                && keyCode == KeyEvent.KEYCODE_BACK
                && event.getRepeatCount() == 0) {
            onBackPressed();
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * loader must be set before showSettings, which hides it.
     */
    @Override
    public void onViewChanged(HasViews target) {
        loader = (LoaderView) target.findViewById(R.id.activity_options_loader);
        showSettings();
    }
}
