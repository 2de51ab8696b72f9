package io.inspace.lappsy.utils.cache;

import io.inspace.lappsy.model.Story;

import org.a.a.b_2;

/**
 * Runs the inherited remove in the background.
 */
class RemoveStoryTask extends b_2 {
    final StoryCache cache;
    final Story story;

    RemoveStoryTask(StoryCache cache, String tag, int priority, String name, Story story) {
        super(tag, priority, name);
        this.cache = cache;
        this.story = story;
    }

    @Override
    public void a() {
        // Failures are passed to the default uncaught exception handler, the same way as in the
        // load task.
        try {
            cache.superRemove(story);
        } catch (Throwable throwable) {
            Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), throwable);
        }
    }
}
