package io.inspace.lappsy.fragments;

import io.inspace.lappsy.model.Story;
import io.inspace.lappsy.utils.cache.StoryGifLoadedListener;

import java.io.IOException;

import pl.droidsonroids.gif.GifDrawable;

/**
 * Turns cached story bytes into an animated preview and hands it to the feed fragment; bytes that
 * are no GIF give a null preview, and null data produces no callback at all.
 */
class StoryGifListener implements StoryGifLoadedListener {
    final StoryFeedFragment callback;

    StoryGifListener(StoryFeedFragment callback) {
        this.callback = callback;
    }

    @Override
    public void onGifLoaded(Story story, byte[] data) {
        if (data != null) {
            try {
                GifDrawable drawable = new GifDrawable(data);

                callback.onPreviewLoaded(story, drawable);
            } catch (IOException e) {
                e.printStackTrace();
                // Bytes that are no GIF count as no image.
                callback.onPreviewLoaded(story, null);
            }
        }
    }
}
