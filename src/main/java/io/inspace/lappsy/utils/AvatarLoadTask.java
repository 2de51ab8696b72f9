/*
 * Runnable that loads the saved avatar through the storage and passes the bitmap, possibly null,
 * to the callback on the running thread.
 */
package io.inspace.lappsy.utils;

import android.content.Context;

class AvatarLoadTask implements Runnable {

    final AvatarStorage storage;
    final BitmapCallback callback;
    final Context context;


    AvatarLoadTask(AvatarStorage storage, BitmapCallback callback, Context context){
        this.storage = storage;
        this.callback = callback;
        this.context = context;
    }

    @Override
    public void run() {
        callback.onBitmapLoaded(storage.loadAvatar(context));
    }
}
