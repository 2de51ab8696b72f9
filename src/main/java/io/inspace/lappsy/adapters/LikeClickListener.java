/*
 * Sends taps on a feed row's like area to onLikeClicked, with the story at the stored position
 * read from the adapter's current list.
 */
package io.inspace.lappsy.adapters;

import android.view.View;

class LikeClickListener implements View.OnClickListener {

    final int position;
    final FeedAdapter feedAdapter;

    LikeClickListener(FeedAdapter feedAdapter, int pos) {
        this.feedAdapter = feedAdapter;
        this.position = pos;
    }

    @Override
    public void onClick(View view) {
        feedAdapter.listener.onLikeClicked(feedAdapter.stories.get(position));
    }

}
