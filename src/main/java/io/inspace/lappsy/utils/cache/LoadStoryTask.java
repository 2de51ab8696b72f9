/*
 * Background task that StoryCache.load queues on the AndroidAnnotations BackgroundExecutor. When
 * it runs, it calls the cache's superLoad, which is the base class load, with the story and url it
 * stored.
 */
package io.inspace.lappsy.utils.cache;

import io.inspace.lappsy.model.Story;

import org.androidannotations.api.BackgroundExecutor;

/**
 * Runs the inherited load in the background.
 */
class LoadStoryTask extends BackgroundExecutor.Task {
    final StoryCache cache;
    final Story story;
    final String url;

    LoadStoryTask(StoryCache cache, String id, int delay, String serial, Story story, String url) {
        super(id, delay, serial);
        this.cache = cache;
        this.story = story;
        this.url = url;
    }

    @Override
    public void execute() {
        try {
            cache.superLoad(story, url);
        } catch (Throwable throwable) {
            // Any throwable goes to the default uncaught exception handler with the current
            // thread, so a failed load is handled the same way as a crash on that thread.
            Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), throwable);
        }
    }
}
