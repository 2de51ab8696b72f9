/*
 * Reads the stored parsed activities on a loader worker thread and hands the list to the loader's
 * listener. Every start re-runs the query through forceLoad and every stop cancels a load in
 * flight, so no result is kept between starts.
 */
package io.inspace.lappsy.database.loader;

import android.content.Context;
import android.support.v4.content.AsyncTaskLoader;

import io.inspace.lappsy.database.access.DatabaseManager;
import io.inspace.lappsy.model.ParsedActivity;

import java.util.List;

public class ActivitiesLoader extends AsyncTaskLoader<List<ParsedActivity>> {

    public ActivitiesLoader(Context context) {
        super(context);
    }

    @Override
    public List<ParsedActivity> loadInBackground() {
        return queryActivities();
    }

    @Override
    public void deliverResult(List<ParsedActivity> activities) {
        deliverActivities(activities);
    }

    /**
     * Public so the same query can also be run directly; it reaches the activity DAO through
     * DatabaseManager for this loader's context.
     */
    public List<ParsedActivity> queryActivities() {
        return DatabaseManager.getInstance(getContext()).getActivityDao().getActivities();
    }

    @Override
    protected void onStartLoading() {
        forceLoad();
    }

    @Override
    protected void onStopLoading() {
        cancelLoad();
    }

    /**
     * Passes the list on unchanged, null included; deliverResult routes through here.
     */
    public void deliverActivities(List<ParsedActivity> activities) {
        super.deliverResult(activities);
    }
}
