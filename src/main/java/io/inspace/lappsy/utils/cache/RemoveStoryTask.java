/*
 * Background task that StoryCache.remove queues on the BackgroundExecutor. When it runs, it calls
 * superRemove, which is the base class remove, for the stored story.
 */
package io.inspace.lappsy.utils.cache;

import io.inspace.lappsy.model.Story;

import org.androidannotations.api.BackgroundExecutor;

/**
 * Runs the inherited remove in the background.
 */
class RemoveStoryTask extends BackgroundExecutor.Task {
    final StoryCache cache;
    final Story story;

    RemoveStoryTask(StoryCache cache, String id, int delay, String serial, Story story) {
        super(id, delay, serial);
        this.cache = cache;
        this.story = story;
    }

    @Override
    public void execute() {
        try {
            cache.superRemove(story);
        } catch (Throwable throwable) {
            // Failures are passed to the default uncaught exception handler rather than thrown
            // into the executor.
            Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), throwable);
        }
    }
}
