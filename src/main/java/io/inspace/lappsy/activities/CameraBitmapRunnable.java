package io.inspace.lappsy.activities;

import android.graphics.Bitmap;

/**
 * Posts a decoded bitmap to the activity's base addPicture.
 */
final class CameraBitmapRunnable
    implements Runnable
{

    final CameraActivity_ activity;
    final Bitmap bitmap;

    CameraBitmapRunnable(CameraActivity_ activity, Bitmap bitmap) {
        this.activity = activity;
        this.bitmap = bitmap;
    }

    @Override
    public void run() {
        // Runs where it is posted; the base addPicture hands the bitmap to the camera fragment, so
        // this is posted to the UI thread.
        activity.superAddPicture(bitmap);
    }

}
