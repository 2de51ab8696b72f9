/*
 * Sends taps on a header's user name to onProfileClicked, the same callback AvatarClickListener
 * uses, with the story at the stored position.
 */
package io.inspace.lappsy.adapters;

import android.view.View;

class UsernameClickListener implements View.OnClickListener {

    final int position;
    final FeedAdapter feedAdapter;

    UsernameClickListener(FeedAdapter feedAdapter, int pos) {
        this.feedAdapter = feedAdapter;
        position = pos;
    }

    @Override
    public void onClick(View view) {
        feedAdapter.listener.onProfileClicked(feedAdapter.stories.get(position));
    }

}
