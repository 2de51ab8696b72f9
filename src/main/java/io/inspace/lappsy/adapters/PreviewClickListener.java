/*
 * Sends preview taps to onPreviewClicked with the position, its story, needsToAnimate set to true
 * and the preview view from the tapped row's own holder.
 */
package io.inspace.lappsy.adapters;

import android.view.View;

class PreviewClickListener implements View.OnClickListener {

    final int position;
    final FeedAdapter feedAdapter;
    final FeedItemHolder holder;

    PreviewClickListener(FeedAdapter feedAdapter, int pos, FeedItemHolder holder) {
        this.feedAdapter = feedAdapter;
        position = pos;
        this.holder = holder;
    }

    @Override
    public void onClick(View view) {
        feedAdapter.listener.onPreviewClicked(position, feedAdapter.stories.get(position), true, holder.previewView);
    }

}
