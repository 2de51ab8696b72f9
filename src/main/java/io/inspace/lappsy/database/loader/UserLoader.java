/*
 * Queries users by one fixed id on a loader worker thread and delivers the resulting list to the
 * loader's listener. Each start forces a new query and each stop cancels a running one.
 */
package io.inspace.lappsy.database.loader;

import android.content.Context;
import android.support.v4.content.AsyncTaskLoader;

import io.inspace.lappsy.database.access.DatabaseManager;

import java.io.Serializable;
import java.util.List;

/**
 * Loads the user with the given id in the background and delivers it as a list of serializable
 * items.
 */
public class UserLoader extends AsyncTaskLoader<List<? extends Serializable>> {

    /**
     * Set once in the constructor; loading a different user needs a new loader instance.
     */
    private int userId;


    public UserLoader(Context context, int userId) {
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

    /**
     * The DAO's list is returned as it is, and deliverItems forwards it without a null check.
     */
    public List<? extends Serializable> queryItems() {
        return DatabaseManager.getInstance(getContext()).getUserDao().findUsersById(userId);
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
        super.deliverResult(items);
    }
}
