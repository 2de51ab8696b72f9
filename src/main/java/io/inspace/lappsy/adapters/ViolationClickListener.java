/*
 * Sends taps on a feed row's violation button to onViolationClicked, with the story at the stored
 * position in the adapter's current list.
 */
package io.inspace.lappsy.adapters;

import android.view.View;

class ViolationClickListener implements View.OnClickListener {

    final int position;
    final FeedAdapter feedAdapter;

    ViolationClickListener(FeedAdapter feedAdapter, int pos) {
        this.feedAdapter = feedAdapter;
        this.position = pos;
    }

    @Override
    public void onClick(View view) {
        feedAdapter.listener.onViolationClicked(feedAdapter.stories.get(position));
    }

}
