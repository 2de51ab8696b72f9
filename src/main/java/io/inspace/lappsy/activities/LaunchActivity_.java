/*
 * Subclass of LaunchActivity that creates its preferences and binds its views at startup. onCreate
 * registers this activity for view-change callbacks with its own notifier before the parent's
 * onCreate, then sets the launch layout. Each setContentView variant reports the new view tree,
 * and onViewChanged binds the loader and calls initForm.
 */
package io.inspace.lappsy.activities;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import io.inspace.lappsy.R;
import io.inspace.lappsy.utils.preferences.PreferencesHelper;
import io.inspace.lappsy.views.loader.LoaderView;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class LaunchActivity_ extends LaunchActivity
        implements HasViews, OnViewChangedListener {

    private final OnViewChangedNotifier viewHelper = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The notifier swap lasts only through initInjections and super.onCreate, so only this
        // activity's registration reaches viewHelper.
        OnViewChangedNotifier previousHelper = OnViewChangedNotifier.replaceNotifier(viewHelper);
        initInjections(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousHelper);
        setContentView(R.layout.activity_launch);
    }

    private void initInjections(Bundle savedInstanceState) {
        // Set before super.onCreate, so the parent's onCreate can already use preferences.
        preferences = new PreferencesHelper(this);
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

    /**
     * The loader is bound first because initForm hides it at the end.
     */
    @Override
    public void onViewChanged(HasViews target) {
        loader = (LoaderView) target.findViewById(R.id.activity_launch_loader);
        initForm();
    }
}
