/*
 * Sends taps on a feed row's share area to onShareClicked, with the story found at the stored
 * position when the tap happens.
 */
package io.inspace.lappsy.adapters;

import android.view.View;

class ShareClickListener implements View.OnClickListener {

    final int position;
    final FeedAdapter feedAdapter;

    ShareClickListener(FeedAdapter feedAdapter, int pos) {
        this.feedAdapter = feedAdapter;
        position = pos;
    }

    @Override
    public void onClick(View view) {
        feedAdapter.listener.onShareClicked(feedAdapter.stories.get(position));
    }

}
