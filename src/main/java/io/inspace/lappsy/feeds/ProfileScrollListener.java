package io.inspace.lappsy.feeds;

import android.widget.AbsListView;

/**
 * Moves the profile header with the list and passes the end-of-list check on to the list, whose
 * own scroll listener this one replaces.
 */
class ProfileScrollListener implements AbsListView.OnScrollListener {

    final ProfileFragment fragment;

    ProfileScrollListener(ProfileFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        fragment.updateHeaderScroll();
        fragment.storiesListView.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
    }
}
