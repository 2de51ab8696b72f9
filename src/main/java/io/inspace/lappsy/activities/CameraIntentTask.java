package io.inspace.lappsy.activities;

import android.content.Context;
import android.content.Intent;

import org.a.a.b_2;

/**
 * Background task that loads earlier images using the given intent and context.
 */
final class CameraIntentTask
    extends b_2
{

    final CameraActivity_ activity;
    final Intent intent;
    final Context context;

    CameraIntentTask(CameraActivity_ activity, String id, int delayMillis, String tag, Intent intent, Context context) {
        // id, delay in milliseconds and tag are passed to the base task unchanged.
        super(id, delayMillis, tag);
        this.activity = activity;
        this.intent = intent;
        this.context = context;
    }

    @Override
    public void a() {
        try {
            activity.loadPreviousImages(intent, context);
        } catch (Throwable e) {
            Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
        }
    }

}
