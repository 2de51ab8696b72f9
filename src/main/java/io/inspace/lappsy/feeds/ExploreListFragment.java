/*
 * Shows the explore stories grid, filled from a local loader and refreshed from the REST service's
 * explore endpoint. On resume the loader restarts and a local broadcast receiver is registered for
 * explore results. onSuccess stores the total as pageLimit, clears the stories and restarts the
 * loader, whose results go through handleLoadResult. The first loader result also starts a network
 * fetch of page 1. EndlessScrollListener reads and updates firstVisible, firstOffset and
 * scrollThreshold and calls listener to show or hide the bars.
 */
package io.inspace.lappsy.feeds;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.Toast;

import io.inspace.lappsy.R;
import io.inspace.lappsy.activities.SearchActivity_;
import io.inspace.lappsy.database.loader.ExploreStoriesLoader;
import io.inspace.lappsy.fragments.ScrollCallbacks;
import io.inspace.lappsy.fragments.StoryGridFragment;
import io.inspace.lappsy.model.Stories;
import io.inspace.lappsy.model.Story;
import io.inspace.lappsy.model.errors.BaseInternalError;
import io.inspace.lappsy.networking.LappsyRestService_;
import io.inspace.lappsy.networking.receivers.ModelListener;
import io.inspace.lappsy.networking.receivers.StoryListReceiver;
import io.inspace.lappsy.views.endlesslist.EndlessGridView;
import io.inspace.lappsy.views.loader.LoaderView;

import java.io.Serializable;
import java.util.List;

public class ExploreListFragment extends StoryGridFragment
        implements LoaderManager.LoaderCallbacks<List<Story>>, SwipeRefreshLayout.OnRefreshListener, ModelListener {

    /**
     * Package-visible view fields that the subclass assigns before it calls initViews.
     */
    EndlessGridView   exploreGridView;
    LoaderView        loader;
    SwipeRefreshLayout swipeRefresh;

    protected StoryListReceiver receiver;
    protected ScrollCallbacks   listener;

    /**
     * Position and top offset of the first visible grid item, written by EndlessScrollListener;
     * both start at 0.
     */
    int firstVisible;
    int firstOffset;
    /**
     * Number of pixels the first item's top must move between scroll events before the bars are
     * toggled.
     */
    int scrollThreshold = 2;

    private boolean firstLoad = true;

    public void initViews() {
        initGridView(exploreGridView, false);

        receiver = new StoryListReceiver();
        receiver.setListener(this);
        setHasOptionsMenu(true);

        loader.show();
        swipeRefresh.setRefreshing(true);
        // The grid's scroll listener is replaced, and EndlessScrollListener forwards each event
        // back to the grid.
        exploreGridView.setOnScrollListener(new EndlessScrollListener(this));
        swipeRefresh.setOnRefreshListener(this);
        swipeRefresh.setColorScheme(android.R.color.holo_blue_bright, android.R.color.holo_blue_light,
                R.color.blue, android.R.color.holo_blue_dark);
    }

    @Override
    public void onResume() {
        super.onResume();
        getLoaderManager().restartLoader(0, null, this);

        IntentFilter intentFilter = new IntentFilter("io.inspace.lappsy.EXPLORE_story_ACTION");
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(receiver, intentFilter);
    }

    @Override
    public void onPause() {
        super.onPause();

        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(receiver);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // If the activity does not implement ScrollCallbacks, the exception is printed and
            // listener stays null.
            listener = (ScrollCallbacks) activity;
        } catch (ClassCastException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.explore, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Starts true, so refresh and search both report the item handled; only other items go to
        // the superclass.
        boolean result = true;

        int itemId = item.getItemId();
        if (itemId == R.id.action_refresh) {
            onRefresh();
        } else if (itemId == R.id.action_search) {
            startActivity(new Intent(getActivity(), SearchActivity_.class));
        } else {
            result = super.onOptionsItemSelected(item);
        }
        return result;
    }

    @Override
    public void onSuccess(Serializable data, String action) {
        pageLimit = ((Stories) data).getTotal();

        // The stories are cleared before the loader restarts, and handleLoadResult clears them
        // again before appending.
        this.stories.clear();
        getLoaderManager().restartLoader(0, null, this);
    }

    @Override
    public void onError(Serializable data, String action) {
        swipeRefresh.setRefreshing(false);
        loader.hide();
        if ("io.inspace.INTERNAL_ERROR_ACTION".equals(action)) {
            BaseInternalError error = (BaseInternalError) data;

            Toast.makeText(getActivity(), error.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void loadPage(int page) {
        startLoading();
        LappsyRestService_.withFragment(this).explore(cache.getAuthToken().get(), page).start();
    }

    @Override
    public void onRefresh() {
        // Paging starts again after page 1.
        page = 1;
        swipeRefresh.setRefreshing(true);
        storyAdapter.notifyDataSetChanged();

        LappsyRestService_.withFragment(this).explore(cache.getAuthToken().get(), 1).start();
        // The full-screen loader appears on every refresh, even when stories are already on
        // screen.
        loader.show();
    }

    @Override
    public Loader<List<Story>> onCreateLoader(int id, Bundle args) {
        return new ExploreStoriesLoader(getActivity());
    }

    @Override
    public void onLoadFinished(Loader<List<Story>> loader, List<Story> data) {
        handleLoadResult(loader, data);
    }

    @Override
    public void onLoaderReset(Loader<List<Story>> loader) {

    }

    /**
     * Each loader result replaces the shown stories: the list is cleared and then refilled through
     * appendStories. The parameter named loader hides the LoaderView field, so the field is
     * reached as this.loader.
     */
    public void handleLoadResult(Loader<List<Story>> loader, List<Story> data) {
        stories.clear();
        swipeRefresh.setRefreshing(false);
        this.loader.hide();

        appendStories(data);
        refreshViews();
        if (firstLoad) {
            LappsyRestService_.withFragment(this).explore(cache.getAuthToken().get(), 1).start();
            firstLoad = false;

            // If the list is still empty after appending, the loader is shown again while the page
            // 1 fetch runs.
            if (stories.size() == 0) {
                this.loader.show();
            }
            swipeRefresh.setRefreshing(true);
        }
    }
}
