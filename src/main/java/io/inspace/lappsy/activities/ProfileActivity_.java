package io.inspace.lappsy.activities;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import io.inspace.lappsy.R;
import io.inspace.lappsy.utils.preferences.PreferencesHelper;
import org.obvara.a_2;
import org.obvara.b_2;
import org.obvara.c_2;

public final class ProfileActivity_
    extends ProfileActivity
    implements a_2, b_2
{

    private final c_2 injectionHelper = new c_2();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The helper is installed only for field injection and super.onCreate, then the previous
        // one is restored so nested creation is not disturbed.
        c_2 previous = c_2.a(injectionHelper);
        injectFields(savedInstanceState);
        super.onCreate(savedInstanceState);
        c_2.a(previous);
        // Setting the layout fires the content-changed callback, which runs initProfile, so
        // session must already be injected.
        setContentView(R.layout.activity_profile);
    }

    private void injectFields(Bundle savedInstanceState) {
        // session is created before super.onCreate so it exists by the time initProfile uses it.
        session = new PreferencesHelper(this);
        c_2.a((b_2) this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Every setContentView overload notifies listeners, so the profile is built whichever
        // overload is used.
        injectionHelper.a((a_2) this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        injectionHelper.a((a_2) this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        injectionHelper.a((a_2) this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Key code 4 is Back; below level 5 a first press is routed to onBackPressed by hand,
        // repeats are ignored.
        if ((org.a.a.c_2.a()<5)) {
            if (keyCode == 4) {
                if (event.getRepeatCount() == 0) {
                    onBackPressed();
                }
            }
        }
        return super .onKeyDown(keyCode, event);
    }

    @Override
    public void a(a_2 event) {
        // Runs once views exist, after setContentView.
        initProfile();
    }

}
