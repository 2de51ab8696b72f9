/*
 * Subclass of GifDetailsActivity that fills its fields and wires view callbacks during startup.
 * onCreate creates the session preferences and registers this activity for view-change callbacks
 * before the parent's onCreate runs, then sets the layout. Every setContentView variant reports
 * the new view tree to the listener. On platform levels below ECLAIR, a first press of the back
 * key is also routed to onBackPressed.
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

public final class GifDetailsActivity_ extends GifDetailsActivity
        implements HasViews, OnViewChangedListener {

    private final OnViewChangedNotifier viewHelper = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Makes viewHelper the current notifier so the registration in initInjections goes to it.
        // The old notifier is put back once super.onCreate returns, so registrations made later no
        // longer reach viewHelper.
        OnViewChangedNotifier previousHelper = OnViewChangedNotifier.replaceNotifier(viewHelper);
        initInjections(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousHelper);
        // Setting the layout here fires notifyViewChanged, which binds the loader and then runs
        // loadStory.
        setContentView(R.layout.activity_gif_details);
    }

    /**
     * Runs before super.onCreate, so session is already set when the parent's onCreate runs.
     */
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
        if (SdkVersionHelper.getSdkInt() < Build.VERSION_CODES.ECLAIR
                && keyCode == KeyEvent.KEYCODE_BACK
                && event.getRepeatCount() == 0) {
            onBackPressed();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onViewChanged(HasViews target) {
        loaderView = (LoaderView) target.findViewById(R.id.activity_gif_details_loader);
        loadStory();
    }
}
