package io.inspace.lappsy.fragments;

import android.support.v4.app.Fragment;

import io.inspace.lappsy.utils.preferences.PreferencesHelper;
import io.inspace.lappsy.views.endlesslist.EndlessListView;

/**
 * Base of the paged screens: counts pages against the page limit reported by the server and asks
 * the subclass for the next page when its list reaches the end.
 */
public class EndlessFragment extends Fragment {

    /**
     * Set by the binding subclass before onCreate runs.
     */
    protected PreferencesHelper cache;

    /**
     * The last page requested; pages count from 1.
     */
    protected int page = 1;

    /**
     * The number of pages the server reports (meta total); no page past it is requested.
     */
    protected int pageLimit = 1;

    private EndlessListView listView;

    public void initListView(EndlessListView listView) {
        this.listView = listView;
        listView.setListener(new LoadMoreListener(this));
    }

    /**
     * Called when the list reaches its end. Past the last page the view's loading flag stays set
     * until refreshViews clears it after the next data.
     */
    void loadNextPage() {
        if (page < pageLimit) {
            page++;
            loadPage(page);
        }
    }

    /**
     * Requests the given page; screens that page override it. A screen with a single page never
     * gets here, since its page limit stays 1.
     */
    public void loadPage(int page) {
    }

    /**
     * Shows the loading footer while a page is requested.
     */
    public void startLoading() {
        listView.showLoading();
    }

    /**
     * Hides the loading footer once data has arrived, so the end of the list can ask again.
     */
    public void refreshViews() {
        listView.hideLoading();
    }
}
