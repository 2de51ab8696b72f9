/*
 * Sends taps on a header's like counter to onLikeCountClicked, looking up the story by its stored
 * position in the adapter's current list.
 */
package io.inspace.lappsy.adapters;

import android.view.View;

class LikeCountClickListener implements View.OnClickListener {

    final int position;
    final FeedAdapter feedAdapter;

    LikeCountClickListener(FeedAdapter feedAdapter, int pos) {
        this.feedAdapter = feedAdapter;
        position = pos;
    }

    @Override
    public void onClick(View view) {
        feedAdapter.listener.onLikeCountClicked(feedAdapter.stories.get(position));
    }

}
