/*
 * Handles the GIF request for one story: the body is saved to the GIF cache under the story id,
 * then read back from disk and delivered through the loader. A failure in the request, or while
 * saving and reading, is reported to the loader's failure listener.
 */
package io.inspace.lappsy.utils.cache;

import com.squareup.okhttp.Callback;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import io.inspace.lappsy.model.Story;

import java.io.IOException;

class StoryGifCallback implements Callback {

	final StoryGifLoader loader;
	final Story story;

	StoryGifCallback(StoryGifLoader loader, Story story) {
		this.loader = loader;
		this.story = story;
	}

	/**
	 * A failed request is reported as a story without an image.
	 */
	@Override
	public void onFailure(Request request, IOException e) {
		if (loader.failureListener != null) loader.failureListener.onNoImage(story);
	}

	@Override
	public void onResponse(Response response) {
		try {
			byte[] bytes = response.body().bytes();
			loader.cache.saveGif(loader.context, story.getId() + "", bytes);
			loader.loadCachedGif(story, story.getId() + ".gif");
		} catch (Exception e) {
			e.printStackTrace();
			if (loader.failureListener != null) loader.failureListener.onNoImage(story);
		}
	}
}
