/*
 * Wraps a call to the activity's base loadPictures in a BackgroundExecutor task, so the picked
 * pictures are loaded off the calling thread after the given delay, under the given id and tag.
 */
package io.inspace.lappsy.activities;

import android.content.Context;
import android.content.Intent;

import org.androidannotations.api.BackgroundExecutor;

/**
 * Background task that loads the picked pictures using the given intent and context.
 */
final class CameraIntentTask
    extends BackgroundExecutor.Task
{

    final CameraActivity_ activity;
    final Intent intent;
    final Context context;

    CameraIntentTask(CameraActivity_ activity, String id, int delayMillis, String tag, Intent intent, Context context) {
        super(id, delayMillis, tag);
        this.activity = activity;
        this.intent = intent;
        this.context = context;
    }

    @Override
    public void execute() {
        try {
            activity.superLoadPictures(intent, context);
        } catch (Throwable e) {
            // Throwables are not rethrown from execute(); they go to the default
            // uncaught-exception handler along with the worker thread.
            Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
        }
    }

}
