package io.inspace.lappsy.utils.cache;

import android.content.Context;

import io.inspace.lappsy.model.Story;

/**
 * Cache of story GIFs: load gives the cached GIF or downloads it, save stores bytes and hands them
 * on, remove cancels a pending download. Results go to the listeners set on the loader.
 */
public class BaseStoryCache extends StoryGifLoader {

    public BaseStoryCache(Context context) {
        super(context);
    }

    /**
     * Stores the bytes as the story's GIF, then passes them to the listener.
     */
    public void save(Story story, byte[] bytes) {
        cache.saveGif(context, story.getId() + "", bytes);
        deliver(story, bytes);
    }

    /**
     * url is the GIF path on the media host; it is used only when the GIF is not cached yet.
     */
    public void load(Story story, String url) {
        if (cache.containsGif(story.getId() + ".gif")) loadCachedGif(story, story.getId() + ".gif");
        else downloadGif(story, url);
    }

    public void remove(Story story) {
        cancel(story);
    }
}
