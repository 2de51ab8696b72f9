/*
 * Extends CameraActivity with the set-up it relies on. session is created before the base onCreate
 * runs, onViewChangedNotifier_ is made current around that call and is passed this activity after each
 * setContentView, and addPicture and finishWithPictures are posted to the main looper.
 * loadPictures is handed to BackgroundExecutor.execute as a CameraIntentTask. The super-prefixed methods give
 * package code a way to run the base versions past these overrides.
 */
package io.inspace.lappsy.activities;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import io.inspace.lappsy.R;
import io.inspace.lappsy.utils.preferences.PreferencesHelper;

public final class CameraActivity_
        extends CameraActivity
        implements org.androidannotations.api.view.HasViews
{


    private final org.androidannotations.api.view.OnViewChangedNotifier onViewChangedNotifier_ = new org.androidannotations.api.view.OnViewChangedNotifier();
    private Handler mainHandler_ = new Handler(Looper.getMainLooper());

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The previous value is kept and restored after super.onCreate, so only this activity's
        // creation sees onViewChangedNotifier_.
        org.androidannotations.api.view.OnViewChangedNotifier previousNotifier = org.androidannotations.api.view.OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Must come before super.onCreate, which reads session.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        org.androidannotations.api.view.OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Content is set after super.onCreate, and so after the window feature request made there.
        setContentView(R.layout.activity_camera);
    }

    private void init_(Bundle savedInstanceState) {
        session = new PreferencesHelper(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Every setContentView overload ends by passing this activity to onViewChangedNotifier_.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // When SdkVersionHelper.getSdkInt() is below ECLAIR, a first back press calls onBackPressed; the key
        // still goes to super either way.
        if (org.androidannotations.api.SdkVersionHelper.getSdkInt() < android.os.Build.VERSION_CODES.ECLAIR) {
            if ((keyCode == KeyEvent.KEYCODE_BACK)  && (event.getRepeatCount() == 0)) {
                // Take care of calling this method on earlier versions of
                // the platform where it doesn't exist.
                onBackPressed();
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void addPicture(final Bitmap bitmap) {
        // Posting keeps the fragment update on the main looper, whatever thread loadPictures runs
        // on.
        mainHandler_.post(new CameraBitmapRunnable(this, bitmap));
    }

    @Override
    public void finishWithPictures() {
        mainHandler_.post(new CameraRunnable(this));
    }

    @Override
    public void loadPictures(final Intent data, final Context context) {
        org.androidannotations.api.BackgroundExecutor.execute(new CameraIntentTask(this, "", 0, "", data, context));
    }

    void superFinishWithPictures() {
        super.finishWithPictures();
    }

    void superLoadPictures(Intent data, Context context) {
        super.loadPictures(data, context);
    }

    void superAddPicture(Bitmap bitmap) {
        super.addPicture(bitmap);
    }

}
