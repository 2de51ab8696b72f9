package io.inspace.lappsy.views.photolist;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.utils.MemoryCacheUtils;

import io.inspace.lappsy.R;
import io.inspace.lappsy.utils.cache.ImageCache;
import io.inspace.lappsy.utils.cache.PathCallback;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Thumbnails of the story photos for the draggable strip. It shows the ImageCache name list itself,
 * so swaps made by the strip show at once, and gives each name an id that stays with it while the
 * list is reordered.
 */
public class PhotoListAdapter extends BaseAdapter {
    private static final int INVALID_ID = -1;

    private final Context context;
    private final ArrayList<String> paths;
    private final HashMap<String, Integer> ids = new HashMap<String, Integer>();
    private int nextId = 0;
    private int hiddenPosition = -1;
    private PhotoListListener listener;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public PhotoListAdapter(Context context, ArrayList<String> paths) {
        this.context = context;
        this.paths = paths;
        reload();
    }

    public void setListener(PhotoListListener listener) {
        this.listener = listener;
    }

    /**
     * Gives an id to every name that has none yet; names are added by background saves.
     */
    public void reload() {
        synchronized (paths) {
            for (String path : paths) {
                idOf(path);
            }
        }
    }

    /**
     * A name seen for the first time gets the next free id, so no photo in the list is without one.
     */
    private int idOf(String path) {
        Integer id = ids.get(path);
        if (id == null) {
            id = nextId++;
            ids.put(path, id);
        }
        return id;
    }

    /**
     * Empties the strip. The list is the cache's own, so it is cleared under its lock, the lock the
     * cache's workers hold while they edit the list.
     */
    public void clear() {
        synchronized (paths) {
            paths.clear();
        }
        ids.clear();
        hiddenPosition = -1;
    }

    @Override
    public int getCount() {
        return paths.size();
    }

    @Override
    public String getItem(int position) {
        return paths.get(position);
    }

    /**
     * INVALID_ID for a position outside the list, so the strip can ask for the neighbours of the
     * first and last photo.
     */
    @Override
    public long getItemId(int position) {
        if (position < 0 || position >= paths.size()) {
            return INVALID_ID;
        }
        return idOf(paths.get(position));
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    /**
     * The row at this position is drawn invisible while its snapshot is dragged; -1 shows all.
     */
    public void setHiddenPosition(int position) {
        hiddenPosition = position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView;
        if (row == null) {
            row = LayoutInflater.from(context).inflate(R.layout.view_row_photolist, parent, false);
        }

        ImageView imageView = (ImageView) row.findViewById(R.id.view_row_photolist_imageview);
        ImageLoader.getInstance().displayImage(uriOf(getItem(position)), imageView);
        row.setVisibility(position == hiddenPosition ? View.INVISIBLE : View.VISIBLE);

        return row;
    }

    /**
     * Removes the photo dropped off the strip: it leaves the strip at once, and the cache then
     * deletes its file. A position of -1 (no photo under the drag) is ignored.
     */
    public void onItemDraggedOut(final int position) {
        if (position < 0) {
            return;
        }

        final String path = paths.get(position);
        if (listener != null) listener.onRemoveStart(position);

        synchronized (paths) {
            paths.remove(position);
        }
        ids.remove(path);
        // A later photo can get the same name, so the old thumbnail must not stay in memory.
        MemoryCacheUtils.removeFromCache(uriOf(path), ImageLoader.getInstance().getMemoryCache());
        notifyDataSetChanged();

        ImageCache.getInstance().deletePathAsync(path, new PathCallback() {
            @Override
            public void onPath(final String removed) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (listener != null) listener.onRemoveEnd(position, removed);
                    }
                });
            }
        });
    }

    private String uriOf(String name) {
        return "file://" + new File(context.getCacheDir(), name).getAbsolutePath();
    }
}
