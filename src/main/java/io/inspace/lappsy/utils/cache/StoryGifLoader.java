/*
 * Fetches a story's GIF bytes and delivers them to a listener. A load first checks the shared GIF
 * cache by id plus ".gif" and delivers a hit at once on the calling thread. A miss is downloaded
 * asynchronously, tagged with the story id; its callback saves the file, reads it back and
 * delivers from OkHttp's callback thread.
 */
package io.inspace.lappsy.utils.cache;

import android.content.Context;

import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;

import io.inspace.lappsy.model.Story;
import io.inspace.lappsy.networking.api.BaseApiClient;

import java.util.Queue;
import java.util.concurrent.LinkedBlockingQueue;

public class StoryGifLoader {

	Context context;
	GifFileCache cache;
	private StoryGifLoadedListener listener;
	private Queue<Story> queue;
	private boolean downloading;
	private OkHttpClient client;
	NoImageListener failureListener;

	public StoryGifLoader(Context context) {
		queue = new LinkedBlockingQueue<Story>();
		downloading = false;
		client = new OkHttpClient();
		this.context = context;
		cache = GifFileCache.getInstance();
	}

	public void load(Story story) {
		startLoad(story);
	}

	/**
	 * Cancels by the id tag set in downloadGif; a null pointer raised by the call is ignored.
	 */
	public void cancel(Story story) {
		try {
			client.cancel(story.getId());
		} catch (NullPointerException e) {}
	}

	protected void startLoad(Story story) {
		downloading = true;
		if (cache.containsGif(story.getId() + ".gif")) loadCachedGif(story, story.getId() + ".gif");
		else downloadGif(story, story.getGif());
	}

	protected void loadCachedGif(Story story, String name) {
		deliver(story, cache.loadFile(context, name));
	}

	protected void downloadGif(Story story, String url) {
		// url is appended to the media host, so it must begin with "/".
		Request req = new Request.Builder().url(BaseApiClient.mediaBaseUrl(context) + url).tag(story.getId()).build();
		client.newCall(req).enqueue(new StoryGifCallback(this, story));
	}

	/**
	 * Bytes may be null when the cached file cannot be read; they are passed to the listener as
	 * they are.
	 */
	protected void deliver(Story story, byte[] bytes) {
		if (listener != null) listener.onGifLoaded(story, bytes);
		downloading = false;
	}

	public void setListener(StoryGifLoadedListener listener) {
		this.listener = listener;
	}

	public void setFailureListener(NoImageListener listener) {
		this.failureListener = listener;
	}
}
