/*
 * Loads the stories saved for the explore list on a loader worker thread and delivers them to the
 * loader's listener. Each start forces a fresh query and each stop cancels one in flight, so
 * nothing is cached between starts.
 */
package io.inspace.lappsy.database.loader;

import android.content.Context;
import android.support.v4.content.AsyncTaskLoader;

import io.inspace.lappsy.database.access.DatabaseManager;
import io.inspace.lappsy.model.Story;

import java.util.List;

public class ExploreStoriesLoader extends AsyncTaskLoader<List<Story>> {

    public ExploreStoriesLoader(Context context) {
        super(context);
    }

    @Override
    public List<Story> loadInBackground() {
        return queryStories();
    }

    @Override
    public void deliverResult(List<Story> items) {
        deliverStories(items);
    }

    public List<Story> queryStories() {
        return DatabaseManager.getInstance(getContext()).getExploreStoryDao().getStories();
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
     * Hands the list straight to the base delivery with no null check; deliverResult routes
     * through here.
     */
    public void deliverStories(List<Story> stories) {
        super.deliverResult(stories);
    }
}
