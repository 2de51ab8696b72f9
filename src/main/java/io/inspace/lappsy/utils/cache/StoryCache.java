package io.inspace.lappsy.utils.cache;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import io.inspace.lappsy.model.Story;

import org.androidannotations.api.BackgroundExecutor;

/**
 * Story cache that moves the work of the base cache onto the main thread or a background thread.
 */
public final class StoryCache extends BaseStoryCache {
    private Context context;
    /**
     * Bound to the main looper, so posted saves run on the main thread whichever thread calls
     * save.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    private StoryCache(Context context) {
        super(context);
        this.context = context;
        init();
    }

    private void init() {
    }

    /**
     * Create cache instance.
     */
    public static StoryCache create(Context context) {
        return new StoryCache(context);
    }

    /**
     * Save story bytes on the main thread.
     */
    @Override
    public void save(Story story, byte[] bytes) {
        // Returns before the save has run. The task holds this same array, so callers should not
        // change it after calling.
        handler.post(new SaveStoryTask(this, story, bytes));
    }

    /**
     * Load story in the background.
     */
    @Override
    public void load(Story story, String url) {
        // The empty strings and zero fill the task's id, delay and serial. The task runs the
        // inherited load.
        BackgroundExecutor.execute(new LoadStoryTask(this, "", 0, "", story, url));
    }

    /**
     * Remove story in the background.
     */
    @Override
    public void remove(Story story) {
        // Queued the same way as load, with the same id, delay and serial values.
        BackgroundExecutor.execute(new RemoveStoryTask(this, "", 0, "", story));
    }

    // Let the posted tasks run the inherited implementations.
    void superSave(Story story, byte[] bytes) {
        super.save(story, bytes);
    }

    void superLoad(Story story, String url) {
        super.load(story, url);
    }

    void superRemove(Story story) {
        super.remove(story);
    }
}
