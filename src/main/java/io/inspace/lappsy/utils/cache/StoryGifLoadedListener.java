package io.inspace.lappsy.utils.cache;

import io.inspace.lappsy.model.Story;

/**
 * Receives a story together with its bytes.
 */
public interface StoryGifLoadedListener {
    /**
     * Implementations receive the story and its bytes together in one call.
     */
    void onGifLoaded(Story story, byte[] bytes);
}
