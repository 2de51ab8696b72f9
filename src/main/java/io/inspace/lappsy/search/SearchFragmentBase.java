/*
 * Shows a grid of stories that is filled page by page from network requests and can be replaced by
 * search results. loadStories builds the grid, creates the broadcast receiver and requests page 1.
 * The receiver is registered only between onResume and onPause and reports back to onSuccess,
 * which appends whatever arrives. The options menu hosts a SearchView whose editor action, search
 * button and collapse lead either to performSearch or to finishing the activity. loaderView and
 * endlessGrid are package-visible and must be set by a subclass before loadStories runs.
 */
package io.inspace.lappsy.search;

import android.app.SearchManager;
import android.content.Context;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.MenuItemCompat;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.SearchView;
import android.widget.TextView;
import android.widget.Toast;

import io.inspace.lappsy.R;
import io.inspace.lappsy.fragments.StoryGridFragment;
import io.inspace.lappsy.model.Stories;
import io.inspace.lappsy.model.errors.BaseInternalError;
import io.inspace.lappsy.networking.LappsyRestService_;
import io.inspace.lappsy.networking.receivers.ModelListener;
import io.inspace.lappsy.networking.receivers.StoryListReceiver;
import io.inspace.lappsy.views.endlesslist.EndlessGridView;
import io.inspace.lappsy.views.loader.LoaderView;

import java.io.Serializable;

public class SearchFragmentBase extends StoryGridFragment implements ModelListener {

    protected StoryListReceiver storyReceiver;
    private SearchView searchView;
    /**
     * The query whose results the grid shows; null while it shows explore's stories.
     */
    private String query;
    LoaderView loaderView;
    EndlessGridView endlessGrid;

    /**
     * The receiver is created here, so this must run before onResume registers it.
     */
    public void loadStories() {
        initGridView(endlessGrid, true);

        storyReceiver = new StoryListReceiver();
        storyReceiver.setListener(this);

        // Requests the first page with the stored auth token.
        LappsyRestService_.withFragment(this).explore(cache.getAuthToken().get(), 1).start();

        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.search, menu);

        SearchManager searchManager = (SearchManager) getActivity().getSystemService(Context.SEARCH_SERVICE);
        MenuItem searchMenuItem = menu.findItem(R.id.search_edittext);
        searchView = (SearchView) searchMenuItem.getActionView();
        // The searchable configuration comes from the hosting activity's component.
        searchView.setSearchableInfo(searchManager.getSearchableInfo(getActivity().getComponentName()));
        searchView.setIconifiedByDefault(false);

        styleSearchView(searchView);

        MenuItemCompat.expandActionView(searchMenuItem);
        // Collapsing the search item closes the activity; see SearchCollapseListener.
        searchMenuItem.setOnActionExpandListener(new SearchCollapseListener(this));

        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                getActivity().finish();
                break;
            case R.id.search_button:
                performSearch();
                break;
        }

        // Returns true for every item, including ones not matched above.
        return true;
    }

    @Override
    public void onResume() {
        super.onResume();

        // One receiver listens for both the explore and the search action. onSuccess ignores the
        // intent string, so both kinds of reply are appended to the same grid.
        IntentFilter filter = new IntentFilter("io.inspace.lappsy.EXPLORE_story_ACTION");
        filter.addAction("io.inspace.lappsy.SEARCH_ACTION");
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(storyReceiver, filter);
    }

    @Override
    public void onPause() {
        super.onPause();

        // Unregistering on pause pairs with registering on resume, so no replies are handled while
        // the fragment is not resumed.
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(storyReceiver);
    }

    @Override
    public void onSuccess(Serializable model, String action) {
        // The model is cast to Stories with no type check, so the receiver must deliver that type
        // here.
        appendStories(((Stories) model).getStories());
        pageLimit = ((Stories) model).getTotal();
        this.refreshViews();
        loaderView.setVisibility(View.GONE);
    }

    @Override
    public void onError(Serializable serializable, String action) {
        this.refreshViews();
        loaderView.setVisibility(View.GONE);
        if ("io.inspace.INTERNAL_ERROR_ACTION".equals(action)) {
            Toast.makeText(getActivity(), ((BaseInternalError) serializable).getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void loadPage(int page) {
        // startLoading runs before each page request, and refreshViews in onSuccess closes it.
        // The next page continues the list on screen: explore's stories or the current query's.
        this.startLoading();
        if (query == null) {
            LappsyRestService_.withFragment(this).explore(cache.getAuthToken().get(), page).start();
        } else {
            LappsyRestService_.withFragment(this).search(cache.getAuthToken().get(), query, page).start();
        }
    }


    private void styleSearchView(SearchView searchView) {
        if (searchView != null) {
            // The SearchView's inner text field, button and icon are found by their platform
            // resource names at runtime, then recoloured or given app drawables. The editor
            // listener makes the keyboard action start a search.
            int searchTextId = searchView.getContext().getResources().getIdentifier("android:id/search_src_text", null, null);
            TextView searchText = (TextView) searchView.findViewById(searchTextId);
            searchText.setTextColor(getResources().getColor(android.R.color.white));
            searchText.setOnEditorActionListener(new SearchEditorActionListener(this));

            int searchButtonId = searchView.getContext().getResources().getIdentifier("android:id/search_button", null, null);
            ImageView searchButton = (ImageView) searchView.findViewById(searchButtonId);
            searchButton.setImageResource(R.drawable.ic_launcher);

            int searchMagIconId = searchView.getContext().getResources().getIdentifier("android:id/search_mag_icon", null, null);
            ImageView searchMagIcon = (ImageView) searchView.findViewById(searchMagIconId);
            searchMagIcon.setImageResource(R.drawable.search);

            int searchPlateId = searchView.getContext().getResources().getIdentifier("android:id/search_plate", null, null);
            View searchPlate = searchView.findViewById(searchPlateId);

            searchView.setIconifiedByDefault(false);
        }
    }

    /**
     * Package-visible so both listener classes can call it.
     */
    final void performSearch() {
        loaderView.setVisibility(View.VISIBLE);
        // Clearing the current stories before the request means the results for the new query,
        // appended in onSuccess, replace the old grid instead of extending it.
        stories.clear();
        storyAdapter.notifyDataSetChanged();
        // Sends the current query text with page 1.
        query = searchView.getQuery().toString();
        page = 1;
        LappsyRestService_.withFragment(this).search(cache.getAuthToken().get(), query, 1).start();
    }

}
