/*
 * Forwards the cache's no-image signal to the feed fragment as a null preview for that story,
 * matching how an unreadable GIF is reported.
 */
package io.inspace.lappsy.fragments;

import io.inspace.lappsy.model.Story;
import io.inspace.lappsy.utils.cache.NoImageListener;

class StoryNoImageListener implements NoImageListener {
    final StoryFeedFragment callback;

    StoryNoImageListener(StoryFeedFragment callback) {
        this.callback = callback;
    }

    @Override
    public void onNoImage(Story story) {
        callback.onPreviewLoaded(story, null);
    }
}
