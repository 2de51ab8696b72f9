/*
 * Loads the avatar bitmap from a fixed file in the app's private imageDir, either directly or on a
 * new thread that reports through a callback.
 */
package io.inspace.lappsy.utils;

import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileInputStream;

public class AvatarStorage {
    public void loadAvatarAsync(Context context, BitmapCallback bitmapCallback){
        // Each call starts a new thread, and the callback runs on that thread, not the main
        // thread.
        new Thread(new AvatarLoadTask(this,bitmapCallback,context)).start();
    }

    public Bitmap loadAvatar(Context context){
        File file = getAvatarFile(context);
        Bitmap b = null;
        try {
            FileInputStream in = new FileInputStream(file);
            b = BitmapFactory.decodeStream(in);
            in.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return b;
    }

    public File getAvatarFile(Context context){
        ContextWrapper cw = new ContextWrapper(context);
        // getDir creates the private directory if it does not exist yet.
        File directory = cw.getDir("imageDir", Context.MODE_PRIVATE);
        return new File(directory,"avatar.png");
    }
}
