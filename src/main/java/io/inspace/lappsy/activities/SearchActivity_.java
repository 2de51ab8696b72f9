/*
 * Wires SearchActivity at creation. It registers itself for view-change notices and then sets the
 * search layout. Every setContentView overload sends the notice, and onViewChanged answers it with
 * initSearch, so the search fragment is added only after the container view exists.
 */
package io.inspace.lappsy.activities;

import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import io.inspace.lappsy.R;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class SearchActivity_
    extends SearchActivity
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier injectionHelper = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // This activity's notifier is made current only during field injection and the base
        // onCreate, so the registration in injectFields goes to it; the previous one is restored
        // afterwards.
        OnViewChangedNotifier previous = OnViewChangedNotifier.replaceNotifier(injectionHelper);
        injectFields(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previous);
        // Setting the layout triggers onViewChanged(), which calls initSearch, so the container view exists
        // first.
        setContentView(R.layout.activity_search);
    }

    private void injectFields(Bundle savedInstanceState) {
        // There are no fields to inject here, only the listener registration.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        // Each call sets a new layout, so each one sends a notice and runs initSearch again,
        // adding another search fragment.
        super.setContentView(layoutResID);
        injectionHelper.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        injectionHelper.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        injectionHelper.notifyViewChanged(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Below Eclair, only the first, non-repeated Back press is sent to
        // onBackPressed.
        if ((org.androidannotations.api.SdkVersionHelper.getSdkInt() < Build.VERSION_CODES.ECLAIR)) {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                if (event.getRepeatCount() == 0) {
                    onBackPressed();
                }
            }
        }
        // The event is passed to the base handler in every case.
        return super .onKeyDown(keyCode, event);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        initSearch();
    }

}
