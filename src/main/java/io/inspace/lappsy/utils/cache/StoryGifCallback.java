package io.inspace.lappsy.utils.cache;

import com.c.a.af;
import com.c.a.aj;
import com.c.a.o;

import io.inspace.lappsy.model.Story;

import java.io.IOException;

class StoryGifCallback implements o {

	final StoryGifLoader loader;
	final Story story;

	StoryGifCallback(StoryGifLoader loader, Story story) {
		this.loader = loader;
		this.story = story;
	}

	/**
	 * Empty, so a failed request reaches neither listener.
	 */
	@Override
	public void a(af request, IOException e) {
	}

	@Override
	public void a(aj response) {
		try {
			byte[] bytes = response.g().c();
			// saveGif appends ".gif", matching the name read on the next line.
			loader.cache.saveGif(loader.context, story.getId() + "", bytes);
			loader.loadCachedGif(story, story.getId() + ".gif");
		} catch (Exception e) {
			e.printStackTrace();
			if (loader.failureListener != null) loader.failureListener.onFailure(story);
		}
	}
}
