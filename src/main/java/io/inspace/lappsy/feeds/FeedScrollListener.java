/*
 * Forwards list scroll events to a FeedFragment. Every onScroll call goes to the fragment's own
 * onScroll, and when scrolling comes to rest, the fragment refreshes its visible previews once its
 * headerView exists.
 */
package io.inspace.lappsy.feeds;

import android.widget.AbsListView;

class FeedScrollListener implements AbsListView.OnScrollListener {

    final FeedFragment feed;

    FeedScrollListener(FeedFragment feed) {
        this.feed = feed;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollState == SCROLL_STATE_IDLE && feed.headerView != null) {
            feed.refreshVisiblePreviews();
        }
    }

    @Override
    public void onScroll(AbsListView view,
                         int firstVisibleItem,
                         int visibleItemCount,
                         int totalItemCount) {
        feed.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
    }
}
