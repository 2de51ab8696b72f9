/*
 * Shows the user's activity feed as an endless list, filled from a local loader and refreshed from
 * the REST service. On resume the loader (id 0) restarts and a local broadcast receiver is
 * registered; the receiver reports results to onSuccess or onError. onSuccess records the total as
 * pageLimit and restarts the loader, and each loader result replaces the list through
 * updateActivities. The first loader result also starts a network fetch of page 1, so stored data
 * is shown first and fresh data follows. initViews must run after the three view fields are
 * assigned, and cache must be set before any fetch.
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
import io.inspace.lappsy.activities.OptionsActivity_;
import io.inspace.lappsy.adapters.ActivityListAdapter;
import io.inspace.lappsy.database.loader.ActivitiesLoader;
import io.inspace.lappsy.fragments.EndlessFragment;
import io.inspace.lappsy.fragments.FeedHost;
import io.inspace.lappsy.model.Activities;
import io.inspace.lappsy.model.ParsedActivity;
import io.inspace.lappsy.model.errors.BaseInternalError;
import io.inspace.lappsy.networking.LappsyRestService_;
import io.inspace.lappsy.networking.receivers.ActivitiesReceiver;
import io.inspace.lappsy.networking.receivers.ModelListener;
import io.inspace.lappsy.views.endlesslist.EndlessListView;
import io.inspace.lappsy.views.loader.LoaderView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ActivitiesListFragment extends EndlessFragment
        implements LoaderManager.LoaderCallbacks<List<ParsedActivity>>, SwipeRefreshLayout.OnRefreshListener,
        ModelListener {

    /**
     * Package-visible so that the subclass can assign it, together with swipeRefresh and loader,
     * before it calls initViews.
     */
    EndlessListView activitiesListView;

    SwipeRefreshLayout swipeRefresh;

    LoaderView loader;

    private ActivitiesReceiver     receiver;
    private FeedHost               listener;
    private ActivityListAdapter    adapter;
    /**
     * The adapter is built on this same list object, so the list is cleared and refilled in place
     * and never replaced.
     */
    private List<ParsedActivity> activities = new ArrayList<ParsedActivity>();
    /**
     * Never changes from 1, so both the refresh and the first-load fetch always request page 1.
     */
    private int refreshPage = 1;
    /**
     * True until the first loader result arrives, which is the only one that also starts a network
     * fetch.
     */
    private boolean firstLoad = true;

    public void initViews() {
        initListView(activitiesListView);
        activitiesListView.setScrollingCacheEnabled(false);
        activitiesListView.setAnimationCacheEnabled(false);

        adapter = new ActivityListAdapter(getActivity(), activities);

        activitiesListView.setLoadingView(R.layout.view_list_loader);
        activitiesListView.setAdapter(adapter);
        adapter.setStoryListener(new StoryClickHandler(this));
        adapter.setUserListener(new UserClickHandler(this));

        receiver = new ActivitiesReceiver();
        receiver.setListener(this);
        setHasOptionsMenu(true);

        // The full-screen loader and the swipe spinner stay on until a loader result or an error
        // hides them.
        loader.show();
        swipeRefresh.setRefreshing(true);
        swipeRefresh.setOnRefreshListener(this);
        swipeRefresh.setColorScheme(android.R.color.holo_blue_bright, android.R.color.holo_blue_light,
                R.color.blue, android.R.color.holo_blue_dark);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Restarting rather than initialising reloads the data every time the fragment comes back
        // to the foreground.
        getLoaderManager().restartLoader(0, null, this);

        LocalBroadcastManager.getInstance(getActivity())
                .registerReceiver(receiver, new IntentFilter("io.inspace.lappsy.ACTIVITIES_ACTION"));
    }

    @Override
    public void onPause() {
        super.onPause();

        // Pairs with the registration in onResume; broadcasts sent while the fragment is paused
        // are not received.
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(receiver);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // If the activity is not a FeedHost, the exception is printed and listener stays null.
            listener = (FeedHost) activity;
        } catch (ClassCastException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.activities, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Settings reports the item handled; refresh calls onRefresh but leaves result false, so
        // the superclass still gets the item.
        boolean result = false;
        int     itemId = item.getItemId();
        if (itemId == R.id.action_settings) {
            startActivity(new Intent(getActivity(), OptionsActivity_.class));
            result = true;
        } else if (itemId == R.id.action_refresh) {
            onRefresh();
        }
        return result || super.onOptionsItemSelected(item);
    }

    @Override
    public void onSuccess(Serializable data, String action) {
        // The cast expects an Activities object, whose total becomes the paging limit.
        pageLimit = ((Activities) data).getTotal();

        // The response is not put on screen here; the list changes only when the restarted loader
        // delivers its result.
        getLoaderManager().restartLoader(0, null, this);
    }
    @Override
    public void onError(Serializable data, String action) {
        swipeRefresh.setRefreshing(false);
        loader.hide();

        // Only internal errors show a toast; other error actions just stop the spinner and the
        // loader.
        if ("io.inspace.INTERNAL_ERROR_ACTION".equals(action)) {
            BaseInternalError error = (BaseInternalError) data;

            Toast.makeText(getActivity(), error.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void loadPage(int page) {
        startLoading();
        // The page number comes from the endless-list base class when more items are needed.
        LappsyRestService_.withContext(getActivity()).activities(cache.getAuthToken().get(), page).start();
    }

    public void updateActivities(List<ParsedActivity> data) {
        // Each call replaces the whole list with the loader's data rather than appending to it.
        activities.clear();
        activities.addAll(data);
        adapter.notifyDataSetChanged();
        activitiesListView.hideLoading();

        swipeRefresh.setRefreshing(false);
        refreshViews();
        loader.hide();
    }

    @Override
    public void onRefresh() {
        // Paging goes back to page 1 with a limit of 1 until the next onSuccess supplies the real
        // total.
        page = 1;
        refreshPage = 1;
        pageLimit = 1;
        adapter.notifyDataSetChanged();

        LappsyRestService_.withFragment(this).activities(cache.getAuthToken().get(), refreshPage).start();
        // The full-screen loader appears only when the list is empty; otherwise the swipe spinner
        // alone shows progress.
        if (activities.size() == 0) {
            loader.show();
        }
        swipeRefresh.setRefreshing(true);
    }

    @Override
    public Loader<List<ParsedActivity>> onCreateLoader(int id, Bundle args) {
        return new ActivitiesLoader(getActivity());
    }

    @Override
    public void onLoadFinished(Loader<List<ParsedActivity>> loader, List<ParsedActivity> data) {
        handleLoadResult(loader, data);
    }

    @Override
    public void onLoaderReset(Loader<List<ParsedActivity>> loader) {

    }

    /**
     * The parameter named loader hides the LoaderView field, so the field is reached as
     * this.loader below. After the first result, the page 1 fetch leads to onSuccess, which
     * restarts the loader and calls this method again with firstLoad already false.
     */
    public void handleLoadResult(Loader<List<ParsedActivity>> loader, List<ParsedActivity> data) {
        updateActivities(data);
        if (firstLoad) {
            LappsyRestService_.withFragment(this).activities(cache.getAuthToken().get(), refreshPage).start();
            firstLoad = false;

            if (activities.size() == 0) {
                this.loader.show();
            }
            swipeRefresh.setRefreshing(true);
        }
    }
}
