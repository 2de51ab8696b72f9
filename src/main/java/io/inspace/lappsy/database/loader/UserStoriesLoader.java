/*
 * Queries the stories of one fixed user id on a loader worker thread and delivers them to the
 * loader's listener. Each start forces a new query and each stop cancels a running one.
 */
package io.inspace.lappsy.database.loader;

import android.content.Context;
import android.support.v4.content.AsyncTaskLoader;

import io.inspace.lappsy.database.access.DatabaseManager;

import java.io.Serializable;
import java.util.List;

/**
 * Loads the stories of the given user id in the background, delivering them as a list of
 * serializable items.
 */
public class UserStoriesLoader extends AsyncTaskLoader<List<? extends Serializable>> {

    /**
     * Set once in the constructor; another user's stories need a new loader.
     */
    private int userId;

    public UserStoriesLoader(Context context, int userId) {
        super(context);
        this.userId = userId;
    }

    @Override
    public List<? extends Serializable> loadInBackground() {
        return queryItems();
    }

    @Override
    public void deliverResult(List<? extends Serializable> items) {
        deliverItems(items);
    }

    public List<? extends Serializable> queryItems() {
        return DatabaseManager.getInstance(getContext()).getStoryDao().getStoriesByUser(userId);
    }

    @Override
    protected void onStartLoading() {
        forceLoad();
    }

    @Override
    protected void onStopLoading() {
        cancelLoad();
    }

    public void deliverItems(List<? extends Serializable> items) {
        // A null query result is dropped rather than delivered, so this path hands the listener
        // only non-null lists; a load that yields null delivers nothing.
        if (items != null) {
            super.deliverResult(items);
        }
    }
}
