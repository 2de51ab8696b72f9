package io.inspace.lappsy.utils.cache;

import io.inspace.lappsy.model.Story;

import org.androidannotations.api.BackgroundExecutor;

/**
 * Runs the inherited load in the background.
 */
class LoadStoryTask extends BackgroundExecutor.Task {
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
    public void execute() {
        // Any Throwable, errors included, goes to the default uncaught exception handler with the
        // current thread.
        try {
            cache.superLoad(story, html);
        } catch (Throwable throwable) {
            Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), throwable);
        }
    }
}
