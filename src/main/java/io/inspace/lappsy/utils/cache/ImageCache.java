package io.inspace.lappsy.utils.cache;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import io.inspace.lappsy.R;
import io.inspace.lappsy.utils.bitmap.BitmapUtils;
import io.inspace.lappsy.utils.filters.FilterProcessor;

import java.util.ArrayList;
import java.util.List;

/**
 * Singleton holding the cached image names plus a three-slot bitmap window cycled by nextBitmap.
 * favoritesMode switches the window to the filtered "f_" copies.
 */
public class ImageCache extends FileCache {

    /**
     * Names are relative to the cache directory, in the form "<number>.png".
     */
    ArrayList<String> paths = new ArrayList<String>();
    ArrayList<String> favoritePaths = new ArrayList<String>();
    boolean processing, favoritesMode;
    private static ImageCache instance;
    /**
     * position is the next slot to hand out. cursor is the index, in the active list, of the next
     * image to load.
     */
    private Bitmap[] bitmaps = new Bitmap[3];
    private int cursor, position = 0;
    private boolean paused;

    private ImageCache() {}

    public static synchronized ImageCache getInstance() {
        if (instance == null) instance = new ImageCache();
        return instance;
    }

    /**
     * The lists are filled only when the store returns entries and no story is in progress, so a
     * rebuilt screen keeps its newer photos. Otherwise the listener is not called. The worker reads
     * the store without holding this lock and fills the lists under it (and the list's own lock,
     * which the strip holds while it reads the names). The names are of files in the context's
     * cache directory, so later deletes find them.
     */
    public synchronized void loadPathsAsync(Context context, final CacheChangeListener listener) {
        this.context = context;
        new Thread(new Runnable() {
            @Override
            public void run() {
                List<String> list = BitmapPathStore.loadPaths();
                synchronized (ImageCache.this) {
                    synchronized (paths) {
                        if (list != null && list.size() > 0 && paths.isEmpty()) {
                            paths.clear();
                            paths.addAll(list);
                            favoritePaths.clear();
                            if (listener != null) listener.onLoaded();
                        }
                    }
                }
            }
        }).start();
    }

    public synchronized void addBitmap(Context context, Bitmap bitmap, CacheAddListener listener) {
        // New ids continue after the highest one, so ["1.png","4.png"] gives "5.png". Ids stay
        // unique after deletions.
        int max = findMaxId();
        saveFile(context, ++max + ".png", BitmapUtils.toBytes(bitmap));
        // The first three images go straight into the window, and cursor advances so later loads
        // start after them.
        if (paths.size() < 3) {
            bitmaps[paths.size()] = bitmap;
            ++cursor;
        }
        paths.add(max + ".png");
    }

    public synchronized void saveBitmap(Context context, Bitmap bitmap, String name) {
        saveFile(context, name, BitmapUtils.toBytes(bitmap));
    }

    public synchronized Bitmap loadBitmap(Context context, String name) {
        byte[] bytes = loadFile(context, name);
        if (bytes != null) {
            return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        } else return null;
    }

    public synchronized Bitmap nextBitmap(Context context) {
        this.context = context;
        Bitmap bitmap;

        // Wraps after the third slot.
        if (position == 3) position = 0;

        // An empty slot 0 means nothing is loaded. Empty later slots are skipped by recursing,
        // which wraps back to slot 0.
        if (bitmaps[position] == null) {
            if (position == 0) return null;
            else {
                ++position;
                bitmap = nextBitmap(this.context);
            }
        } else {
            bitmap = bitmaps[position];

            // While filtering runs, the same bitmap is returned. Otherwise, with more than three
            // paths, the slot just handed out is refilled with the next path so the window rolls
            // through the list.
            if (!processing) {
                ++position;
                if (paths.size() > 3) {
                    loadBitmapAt(position - 1);
                }
            }
        }
        return bitmap;
    }

    /**
     * Each entry must begin with digits before the first dot, or Integer.valueOf throws
     * NumberFormatException. An empty list gives 0, so the first file is "1.png".
     */
    private synchronized int findMaxId() {
        int max = 0;
        for (String string : paths) {
            String[] parts = string.split("\\.");
            max = (Integer.valueOf(parts[0]) > max) ? Integer.valueOf(parts[0]) : max;
        }
        return max;
    }

    private synchronized void loadBitmapAt(int slot) {
        int size = favoritesMode ? favoritePaths.size() : paths.size();
        // Wraps the read index to the start of the active list.
        if (cursor >= size) cursor = 0;

        bitmaps[(slot == -1) ? 3 : slot] = loadBitmap(context,
                !favoritesMode ? paths.get(cursor) : favoritePaths.get(cursor));
        ++cursor;
    }

    /**
     * The files are deleted asynchronously, from a copy of the names, so the strip may empty the
     * list at once. The list, the window and indexes reset immediately.
     */
    public synchronized void clearPaths() {
        deletePathsAsync(new ArrayList<String>(paths));
        paths.clear();
        position = 0;
        for (int i = 0; i < bitmaps.length; i++) bitmaps[i] = null;
        cursor = 0;
    }

    public synchronized void clearFavorites() {
        deletePathsAsync(favoritePaths);
        position = 0;
        for (int i = 0; i < bitmaps.length; i++) bitmaps[i] = null;
        cursor = 0;
    }

    /**
     * R.integer.none returns to the originals synchronously. Any other filter writes "f_"+name
     * copies on a worker thread, then enters favorites mode and calls the listener from that
     * thread. The worker filters the names as they were when it started, and touches the lists and
     * flags only under this lock.
     */
    public synchronized void processBitmaps(final int filterId, final FilterFinishedListener listener) {
        processing = true;
        if (filterId == R.integer.none) {
            favoritesMode = false;
            processing = false;
            reloadFrom(context);
            if (listener != null) listener.onFinished();
        } else {
            final FilterProcessor processor = new FilterProcessor(context);
            new Thread(new Runnable() {
                @Override
                public void run() {
                    List<String> names;
                    synchronized (ImageCache.this) {
                        // The copies of an earlier filter are replaced, not appended to.
                        favoritePaths.clear();
                        names = new ArrayList<String>(paths);
                    }
                    for (String string : names) {
                        Bitmap bitmap = loadBitmap(context, string);
                        if (bitmap != null) {
                            processor.applyFilter(bitmap, filterId);
                            saveBitmap(context, bitmap, "f_" + string);
                            synchronized (ImageCache.this) {
                                favoritePaths.add("f_" + string);
                            }
                        }
                    }
                    synchronized (ImageCache.this) {
                        processing = false;
                        favoritesMode = true;
                        reloadFrom(context);
                    }
                    if (listener != null) listener.onFinished();
                }
            }).start();
        }
    }

    /**
     * The stored list is replaced wholesale: all rows are cleared, then the current names are
     * saved in order.
     */
    public synchronized void saveToDatabase() {
        BitmapPathStore.clearPaths();
        BitmapPathStore.savePaths(paths);
    }

    /**
     * Refills the window from the start of the active list, loading at most three. position resets
     * and cursor continues after the frames loaded.
     */
    public synchronized void reloadFrom(Context context) {
        this.context = context;
        position = 0;
        bitmaps = new Bitmap[3];
        for (int i = 0; i < (paths.size() <= 3 ? paths.size() : 3); i++) {
            bitmaps[i] = loadBitmap(this.context,
                    !favoritesMode ? paths.get(i) : favoritePaths.get(i));
        }
        cursor = paths.size() <= 3 ? paths.size() : 3;
    }

    /**
     * The listener runs on the worker thread after the window is refilled.
     */
    public synchronized void reloadAsync(final Context context, final CacheRefreshListener listener) {
        this.context = context;
        new Thread(new Runnable() {
            @Override
            public void run() {
                reloadFrom(ImageCache.this.context);
                if (listener != null) listener.onCleared();
            }
        }).start();
    }

    /**
     * The worker locks the given list, not the cache, and also clears every stored path row.
     */
    public synchronized void deletePathsAsync(final List<String> names) {
        new Thread(new Runnable() {
            @Override
            public synchronized void run() {
                synchronized (names) {
                    for (String string : names) {
                        deleteFile(string);
                    }
                    names.clear();
                    BitmapPathStore.clearPaths();
                }
            }
        }).start();
    }

    /**
     * The name is removed from both lists and from disk. The callback then runs on the worker
     * thread.
     */
    public synchronized void deletePathAsync(final String path, final PathCallback callback) {
        new Thread(new Runnable() {
            @Override
            public synchronized void run() {
                removeMatchingPaths(paths, path);
                removeMatchingPaths(favoritePaths, path);
                deleteFile(path);
                if (callback != null) callback.onPath(path);
            }
        }).start();
    }

    /**
     * Locks the list itself, because workers edit it without the cache lock. The predicate matches
     * entries equal to path.
     */
    private void removeMatchingPaths(List<String> list, final String path) {
        synchronized (list) {
            com.google.common.collect.Iterables.removeIf(list, new com.google.common.base.Predicate<String>() {
                @Override
                public boolean apply(String string) {
                    return string.equals(path);
                }
            });
        }
    }

    public synchronized int getCount() {
        return favoritesMode ? favoritePaths.size() : paths.size();
    }

    /**
     * Index into the active list, using the context from the last call. An out-of-range index
     * throws.
     */
    public synchronized byte[] loadBytesAt(int position) {
        return loadFile(this.context, !favoritesMode ? paths.get(position) : favoritePaths.get(position));
    }

    public synchronized boolean isPaused() {
        return paused;
    }

    public synchronized void setPaused(boolean paused) {
        this.paused = paused;
    }

    /**
     * Any switch, on or off, deletes the favorites and resets the window.
     */
    public synchronized void setFavoritesMode(boolean favoritesMode) {
        this.favoritesMode = favoritesMode;
        processing = false;
        clearFavorites();
    }

    /**
     * Returns the live list, not a copy.
     */
    public synchronized ArrayList<String> getPaths() {
        return paths;
    }
}
