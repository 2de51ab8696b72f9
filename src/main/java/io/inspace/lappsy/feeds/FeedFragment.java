/*
 * Shows the main story feed: a local loader supplies stored stories, and the REST wall call
 * fetches pages, while a swipe-refresh layout and loader view show progress. setupViews must run
 * once the views are bound, because it creates the adapter, receiver and listeners that the
 * lifecycle and network callbacks use. Each resume restarts the local loader and registers a local
 * broadcast receiver for wall, favorite and unfavorite actions until pause. A successful response
 * restarts the loader, so the list is rebuilt from storage; an error clears the progress views and
 * shows a toast. Only the first local load also requests page one from the network.
 */
package io.inspace.lappsy.feeds;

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
import io.inspace.lappsy.activities.OptionsActivity_;
import io.inspace.lappsy.adapters.FeedAdapter;
import io.inspace.lappsy.database.loader.FeedStoriesLoader;
import io.inspace.lappsy.fragments.StoryFeedFragment;
import io.inspace.lappsy.model.BaseModel;
import io.inspace.lappsy.model.Stories;
import io.inspace.lappsy.model.Story;
import io.inspace.lappsy.model.errors.BaseInternalError;
import io.inspace.lappsy.networking.LappsyRestService_;
import io.inspace.lappsy.networking.receivers.ModelListener;
import io.inspace.lappsy.networking.receivers.StoryListReceiver;
import io.inspace.lappsy.views.endlesslist.EndlessHeaderView;
import io.inspace.lappsy.views.loader.LoaderView;

import java.io.Serializable;
import java.util.List;

public class FeedFragment extends StoryFeedFragment
        implements LoaderManager.LoaderCallbacks<List<Story>>, SwipeRefreshLayout.OnRefreshListener,
        ModelListener {

    SwipeRefreshLayout refreshLayout;

    EndlessHeaderView header;

    LoaderView loader;

    private StoryListReceiver storyReceiver;

    // Set until the first local load has also triggered a network refresh
    private boolean firstLoad = true;

    /**
     * Leaves the screen in its loading state, with the loader shown and refreshing on, until
     * showStories or onError clears it.
     */
    public void setupViews() {
        initHeaderView(header);
        feedAdapter = new FeedAdapter(getActivity(), items, this);
        headerView.setLoadingView(R.layout.view_list_loader);
        headerView.setAdapter(feedAdapter);

        // The receiver gets this fragment as its ModelListener, and it is registered only between
        // onResume and onPause.
        storyReceiver = new StoryListReceiver();
        storyReceiver.setListener(this);

        setHasOptionsMenu(true);
        loader.show();
        refreshLayout.setRefreshing(true);
        header.setOnScrollListener(new FeedScrollListener(this));
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setColorScheme(
                android.R.color.holo_blue_bright,
                android.R.color.holo_blue_light,
                R.color.blue,
                android.R.color.holo_blue_dark
        );
    }

    @Override
    public void onResume() {
        super.onResume();
        // restartLoader discards any existing loader, so every resume queries storage again and
        // onLoadFinished runs with fresh results.
        getLoaderManager().restartLoader(0, null, this);
        IntentFilter filter = new IntentFilter("io.inspace.lappsy.WALL_story_ACTION");
        filter.addAction("io.inspace.lappsy.FAVORITE_story_ACTION");
        filter.addAction("io.inspace.lappsy.UNFAVORITE_story_ACTION");
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(storyReceiver, filter);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pairs with the registration in onResume, so a paused fragment receives none of these
        // broadcasts.
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(storyReceiver);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.feed, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        boolean consumed;
        // Settings is consumed here. Refresh starts a reload but still takes its return value from
        // super.
        if (itemId == R.id.action_settings) {
            startActivity(new Intent(getActivity(), OptionsActivity_.class));
            consumed = true;
        } else {
            if (itemId == R.id.action_refresh) {
                onRefresh();
            }
            consumed = super.onOptionsItemSelected(item);
        }
        return consumed;
    }

    @Override
    public Loader<List<Story>> onCreateLoader(int id, Bundle args) {
        return new FeedStoriesLoader(getActivity());
    }

    /**
     * The firstLoad branch runs once per fragment instance. On the first load the stored stories
     * are shown, page 1 of the wall is requested and the refresh indicator is turned back on; the
     * full-screen loader appears only if storage returned no stories. Later loads only show the
     * stories.
     */
    public void onFeedLoaded(Loader<List<Story>> storyLoader, List<Story> stories) {
        showStories(stories);
        if (firstLoad) {
            LappsyRestService_.withFragment(this).wall(cache.getAuthToken().get(), 1).start();
            firstLoad = false;
            if (items.size() == 0) {
                loader.show();
            }
            // showStories switched refreshing off just above, so it is turned back on while the
            // network call is pending.
            refreshLayout.setRefreshing(true);
        }
    }

    @Override
    public void onSuccess(Serializable response, String action) {
        // The list is rebuilt from storage rather than from the response. A page of stories also
        // supplies the total used as the paging limit, while a single story only needs the visible
        // previews refreshed.
        getLoaderManager().restartLoader(0, null, this);
        if (response instanceof Stories) {
            setPageLimit(((Stories) response).getTotal());
        } else if (response instanceof Story) {
            refreshVisiblePreviews();
        }
    }

    @Override
    public void onError(Serializable response, String action) {
        refreshLayout.setRefreshing(false);
        loader.hide();
        // Internal errors carry their own message; any other response is cast to BaseModel, and
        // its error text is shown followed by its status.
        if ("io.inspace.INTERNAL_ERROR_ACTION".equals(action)) {
            BaseInternalError error = (BaseInternalError) response;
            Toast.makeText(getActivity(), error.getMessage(), Toast.LENGTH_SHORT).show();
        } else {
            BaseModel model = (BaseModel) response;
            String msg = model.getError() + " " + model.getStatus();
            Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void loadPage(int page) {
        // The response for this page comes back through onSuccess, which restarts the loader and
        // updates the page limit.
        startLoading();
        LappsyRestService_.withFragment(this).wall(cache.getAuthToken().get(), page).start();
    }

    /**
     * Replaces rather than appends: items is cleared and refilled from the full list each time,
     * and the adapter is pointed at that same items list.
     */
    public void showStories(List<Story> stories) {
        refreshLayout.setRefreshing(false);
        loader.hide();
        // Runs before items change; in AnimatedFeedFragment this call is posted to the main
        // looper, so the preview refresh actually happens after the new items are in place.
        schedulePreviewRefresh();
        refreshViews();
        items.clear();
        items.addAll(stories);
        feedAdapter.setStories(items);
        feedAdapter.notifyDataSetChanged();
    }

    @Override
    public void onRefresh() {
        refreshLayout.setRefreshing(true);
        // Paging is reset before page 1 is requested again; the full-screen loader is shown only
        // while the list is empty.
        resetPaging();
        LappsyRestService_.withFragment(this).wall(cache.getAuthToken().get(), 1).start();
        if (items.size() == 0) {
            loader.show();
        }
    }

    /**
     * Nothing is released here, so items keeps the last stories shown.
     */
    @Override
    public void onLoaderReset(Loader<List<Story>> listLoader) {
    }

    @Override
    public void onLoadFinished(Loader<List<Story>> loader, List<Story> stories) {
        onFeedLoaded(loader, stories);
    }

}
