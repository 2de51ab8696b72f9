package io.inspace.lappsy.database.loader;

import android.content.Context;
import android.support.v4.content.AsyncTaskLoader;

import io.inspace.lappsy.database.access.DatabaseManager;

import java.io.Serializable;
import java.util.List;

/**
 * Loads the users followed by the given user id in the background and delivers them as a list of
 * serializable items.
 */
public class FollowingLoader extends AsyncTaskLoader<List<? extends Serializable>> {

    private int userId;


    public FollowingLoader(Context context, int userId) {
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
        DatabaseManager mDbManager = DatabaseManager.getInstance(getContext());
        List<? extends Serializable> items = mDbManager.getUserDao().findUsersById(userId);

        return items;
    }

    @Override
    protected void onStartLoading() {
        // Always requeries on start because no result is kept.
        forceLoad();
    }

    @Override
    protected void onStopLoading() {
        cancelLoad();
    }

    public void deliverItems(List<? extends Serializable> items) {
        // A null result is passed through as it is.
        super.deliverResult(items);
    }
}
