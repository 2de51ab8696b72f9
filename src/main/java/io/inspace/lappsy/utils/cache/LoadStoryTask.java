package io.inspace.lappsy.utils.cache;

import io.inspace.lappsy.model.Story;

import org.a.a.b_2;

/**
 * Runs the inherited load in the background.
 */
class LoadStoryTask extends b_2 {
    final StoryCache cache;
    final Story story;
    final String html;

    LoadStoryTask(StoryCache cache, String tag, int priority, String name, Story story, String html) {
        super(tag, priority, name);
        this.cache = cache;
        this.story = story;
        this.html = html;
    }

    @Override
    public void a() {
        // Any Throwable, errors included, goes to the default uncaught exception handler with the
        // current thread.
        try {
            cache.superLoad(story, html);
        } catch (Throwable throwable) {
            Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), throwable);
        }
    }
}
