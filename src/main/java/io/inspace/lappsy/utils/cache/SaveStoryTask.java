/*
 * Runnable that StoryCache.save posts to a main-looper Handler, so the base class save runs on the
 * main thread with the story and bytes captured here.
 */
package io.inspace.lappsy.utils.cache;

import io.inspace.lappsy.model.Story;

/**
 * Runs the inherited save on the main thread.
 */
class SaveStoryTask implements Runnable {
    final StoryCache cache;
    final Story story;
    final byte[] data;

    SaveStoryTask(StoryCache cache, Story story, byte[] data) {
        this.cache = cache;
        this.story = story;
        this.data = data;
    }

    @Override
    public void run() {
        cache.superSave(story, data);
    }
}
