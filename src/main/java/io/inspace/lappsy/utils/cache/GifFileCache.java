/*
 * Keeps at most 20 GIF files in the cache directory, tracking their names in memory in
 * least-recently-saved order. A save moves its name to the end, and when 20 names are held the
 * first is deleted from disk and from the list before the new one is added.
 */
package io.inspace.lappsy.utils.cache;

import android.content.Context;

import java.util.LinkedList;

public class GifFileCache extends FileCache {

    private LinkedList<String> savedNames = new LinkedList<String>();
    private static GifFileCache instance;

    private GifFileCache() {}

    public static synchronized GifFileCache getInstance() {
        if (instance == null) instance = new GifFileCache();
        return instance;
    }

    /**
     * name gets ".gif" appended. Saving the same name again moves it to the end of the list.
     */
    public boolean saveGif(Context context, String name, byte[] bytes) {
        savedNames.remove(name + ".gif");

        if (isFull()) evictOldest();

        savedNames.add(name + ".gif");
        return saveFile(context, name + ".gif", bytes);
    }

    private void evictOldest() {
        deleteFile(savedNames.getFirst());
        savedNames.removeFirst();
    }

    /**
     * Compares full names, so callers pass the id with ".gif" appended.
     */
    public boolean containsGif(String id) {
        for (String name : savedNames) {
            if (name.equals(id)) return true;
        }
        return false;
    }

    public boolean isFull() {
        return savedNames.size() >= 20;
    }
}
