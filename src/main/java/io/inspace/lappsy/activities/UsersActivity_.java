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

public final class UsersActivity_
    extends UsersActivity
    implements a_2, b_2
{

    private final c_2 injectionHelper = new c_2();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The helper is current only around injection and super.onCreate, then the earlier one is
        // restored.
        c_2 previous = c_2.a(injectionHelper);
        injectFields(savedInstanceState);
        super.onCreate(savedInstanceState);
        c_2.a(previous);
        // Setting the layout triggers a(), which runs initUsers, so session must already exist.
        setContentView(R.layout.activity_users);
    }

    private void injectFields(Bundle savedInstanceState) {
        // session is created before super.onCreate so the click handlers can use it.
        session = new PreferencesHelper(this);
        c_2.a((b_2) this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Each setContentView overload notifies listeners so the list is set up after any of them.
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
        // Key code 4 is Back; below level 5 only a non-repeated press calls onBackPressed.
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
        // Called after the content view is set.
        initUsers();
    }

}
