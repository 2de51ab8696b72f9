package io.inspace.lappsy.fragments;

import io.inspace.lappsy.views.endlesslist.GridLoadMoreListener;
import io.inspace.lappsy.views.endlesslist.HeaderLoadMoreListener;
import io.inspace.lappsy.views.endlesslist.ListLoadMoreListener;

/**
 * Passes the end-of-list signal of any endless view to the fragment's paging.
 */
class LoadMoreListener implements ListLoadMoreListener, HeaderLoadMoreListener, GridLoadMoreListener {
    final EndlessFragment fragment;

    LoadMoreListener(EndlessFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onLoadMore() {
        fragment.loadNextPage();
    }
}
