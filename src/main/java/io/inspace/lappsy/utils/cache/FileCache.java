/*
 * Writes and reads whole files by name in a context's cache directory, returning false or null
 * instead of throwing. Save and load remember the context they were given, and deleteFile, which
 * takes none, uses that remembered context to find the directory.
 */
package io.inspace.lappsy.utils.cache;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

public class FileCache {

    /**
     * Set by each save or load; deleteFile does nothing until one of them has run.
     */
    protected Context context;

    public boolean saveFile(Context context, String name, byte[] bytes) {
        this.context = context;
        try {
            File file = new File(context.getCacheDir() + File.separator + name);
            // An existing file is kept here, and the stream below truncates it, so a save replaces
            // the old contents.
            file.createNewFile();
            FileOutputStream fos = new FileOutputStream(file);
            try {
                fos.write(bytes);
            } finally {
                fos.close();
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public byte[] loadFile(Context context, String name) {
        this.context = context;
        try {
            File file = new File(context.getCacheDir() + File.separator + name);
            FileInputStream fis = new FileInputStream(file);
            byte[] bytes = new byte[fis.available()];
            fis.read(bytes);
            fis.close();
            return bytes;
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    public void deleteFile(String name) {
        long size = 0;
        if (context != null) {
            File[] files = context.getCacheDir().listFiles();
            for (File file : files) {
                // Every entry of the directory is compared by exact name, so only a file directly
                // in it is removed.
                if (file.getName().equals(name)) {
                    size += file.length();
                    file.delete();
                }
            }
        }
    }
}
