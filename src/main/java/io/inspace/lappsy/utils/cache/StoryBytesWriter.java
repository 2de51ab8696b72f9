package io.inspace.lappsy.utils.cache;

import io.inspace.lappsy.model.Story;

/**
 * Receives a story together with its bytes.
 */
public interface StoryBytesWriter {
    /**
     * Implementations receive the story and its bytes together in one call.
     */
    void write(Story story, byte[] bytes);
}
