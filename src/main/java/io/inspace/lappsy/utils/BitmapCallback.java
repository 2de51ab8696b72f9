/*
 * Receives the result of an asynchronous avatar load; the bitmap may be null.
 */
package io.inspace.lappsy.utils;

import android.graphics.Bitmap;

public interface BitmapCallback {
    void onBitmapLoaded(Bitmap bitmap);
}
