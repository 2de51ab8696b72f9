/*
 * Lets the search action view expand freely and turns collapsing it into closing the hosting
 * activity.
 */
package io.inspace.lappsy.search;

import android.view.MenuItem;

class SearchCollapseListener implements MenuItem.OnActionExpandListener {

    final SearchFragmentBase fragment;

    SearchCollapseListener(SearchFragmentBase fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onMenuItemActionExpand(MenuItem menuItem) {
        return true;
    }

    @Override
    public boolean onMenuItemActionCollapse(MenuItem menuItem) {
        fragment.getActivity().finish();
        // Returning false keeps the item from collapsing; the activity is finishing anyway.
        return false;
    }
}
