/*
 * Sends taps on a feed header's avatar to onProfileClicked, with the story looked up by its stored
 * position in the adapter's list at tap time.
 */
package io.inspace.lappsy.adapters;

import android.view.View;

class AvatarClickListener implements View.OnClickListener {

    final int position;
    final FeedAdapter feedAdapter;

    AvatarClickListener(FeedAdapter feedAdapter, int pos) {
        this.feedAdapter = feedAdapter;
        position = pos;
    }

    @Override
    public void onClick(View view) {
        feedAdapter.listener.onProfileClicked(feedAdapter.stories.get(position));
    }

}
