/*
 * Shows or hides the host's bars as the explore grid scrolls, and passes each scroll event on to
 * the grid itself. The last first-visible position and its top offset are kept in
 * ExploreListFragment's fields. While the same item stays first, its top moving down by more than
 * scrollThreshold pixels shows the bars and moving up hides them. When the first item changes,
 * only the baseline is reset.
 */
package io.inspace.lappsy.feeds;

import android.view.View;
import android.widget.AbsListView;

class EndlessScrollListener implements AbsListView.OnScrollListener {

    final ExploreListFragment fragment;

    EndlessScrollListener(ExploreListFragment exploreListFragment) {
        fragment = exploreListFragment;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Nothing to do here
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // This listener replaces the grid's own, so the grid's end-of-list check is passed on.
        fragment.exploreGridView.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        final int currentFirstVisibleItem = firstVisibleItem;
        // An empty grid counts as offset 0.
        final int currentFirstVisibleTop = ((view.getChildCount() == 0)
                                            ? 0
                                            : view.getChildAt(0).getTop());
        if (currentFirstVisibleItem == fragment.firstVisible) {
            if (view.getChildCount() != 0) {
                // Example with firstOffset -40 and threshold 2: a new top of -30 shows the bars,
                // -45 hides them, and -41 changes nothing except the baseline.
                if (currentFirstVisibleTop > fragment.firstOffset
                        &&
                    Math.abs(currentFirstVisibleTop - fragment.firstOffset) >
                        fragment.scrollThreshold) {
                    fragment.listener.showBars();
                } else if (currentFirstVisibleTop < fragment.firstOffset
                        &&
                    Math.abs(currentFirstVisibleTop - fragment.firstOffset) >
                        fragment.scrollThreshold) {
                    fragment.listener.hideBars();
                }
                // The baseline moves on every event, so the threshold applies to each step between
                // events and not to the total distance scrolled.
                fragment.firstOffset = currentFirstVisibleTop;
            }
        } else {
            final View firstVisibleView = view.getChildAt(0);
            // With no child laid out, the stored position and offset keep their old values.
            if (firstVisibleView != null) {
                fragment.firstVisible = currentFirstVisibleItem;
                fragment.firstOffset = firstVisibleView.getTop();
            }
        }
    }
}
