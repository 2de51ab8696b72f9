/*
 * Supplies EditProfileActivity's views. During onCreate it registers itself through org.a.a.b.c_2,
 * and after each setContentView it passes itself to eventBus_. Its callback a looks up the loader
 * view and then shows the edit fragment.
 */
package io.inspace.lappsy.activities;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import io.inspace.lappsy.R;
import io.inspace.lappsy.views.loader.LoaderView;

public final class EditProfileActivity_
        extends EditProfileActivity
        implements org.a.a.b.a_2, org.a.a.b.b_2
{


    private final org.a.a.b.c_2 eventBus_ = new org.a.a.b.c_2();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The previous value is restored after super.onCreate, so the swap only covers this
        // activity's creation.
        org.a.a.b.c_2 previousEventBus_ = org.a.a.b.c_2.a(eventBus_);
        registerInjector(savedInstanceState);
        super.onCreate(savedInstanceState);
        org.a.a.b.c_2.a(previousEventBus_);
        // Content is set after super.onCreate.
        setContentView(R.layout.activity_editprofile);
    }

    private void registerInjector(Bundle savedInstanceState) {
        org.a.a.b.c_2.a((org.a.a.b.b_2) this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        eventBus_.a((org.a.a.b.a_2) this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        eventBus_.a((org.a.a.b.a_2) this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        eventBus_.a((org.a.a.b.a_2) this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean _superResult;
        // When org.a.a.c_2.a() is below ECLAIR, a first back press calls onBackPressed;
        // super.onKeyDown still runs either way.
        if (org.a.a.c_2.a() < android.os.Build.VERSION_CODES.ECLAIR) {
            if ((keyCode == KeyEvent.KEYCODE_BACK)  && (event.getRepeatCount() == 0)) {
                // Take care of calling this method on earlier versions of
                // the platform where it doesn't exist.
                onBackPressed();
            }
        }
        _superResult = super.onKeyDown(keyCode, event);
        return _superResult;
    }

    @Override
    public void a(org.a.a.b.a_2 viewSource) {
        // showEditFragment calls hide on loaderView, so loaderView must be assigned first.
        loaderView = ((LoaderView) viewSource.findViewById(R.id.activity_editprofile_loaderview));
        showEditFragment();
    }

}
