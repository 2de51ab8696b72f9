package io.inspace.lappsy.utils.cache;

import android.content.Context;

import com.c.a.aa;
import com.c.a.af;
import com.c.a.ah;

import io.inspace.lappsy.model.Story;

import java.util.Queue;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * Gets a story's GIF from GifFileCache, or downloads and caches it, then passes the bytes to the
 * listener.
 */
public class StoryGifLoader {

	Context context;
	GifFileCache cache;
	private StoryBytesWriter listener;
	private Queue<Story> queue;
	private boolean downloading;
	private aa client;
	NoImageListener failureListener;

	public StoryGifLoader(Context context) {
		queue = new LinkedBlockingQueue<Story>();
		downloading = false;
		client = new aa();
		this.context = context;
		cache = GifFileCache.getInstance();
	}

	public void load(Story story) {
		startLoad(story);
	}

	public void cancel(Story story) {
		try {
			// A NullPointerException here is swallowed.
			client.a(story.getId());
		} catch (NullPointerException e) {}
	}

	/**
	 * The cache key is the story id plus ".gif".
	 */
	protected void startLoad(Story story) {
		downloading = true;
		if (cache.containsGif(story.getId() + ".gif")) loadCachedGif(story, story.getId() + ".gif");
		else downloadGif(story, story.getGif());
	}

	protected void loadCachedGif(Story story, String name) {
		// A missing file reaches the listener as null bytes.
		deliver(story, cache.loadFile(context, name));
	}

	protected void downloadGif(Story story, String url) {
		// url is appended to a fixed host, so it must begin with "/".
		af req = new ah().a("https://media.example" + url).a(story.getId()).a();
		client.a(req).a(new StoryGifCallback(this, story));
	}

	/**
	 * downloading is reset only after the listener returns.
	 */
	protected void deliver(Story story, byte[] bytes) {
		if (listener != null) listener.write(story, bytes);
		downloading = false;
	}

	public void setListener(StoryBytesWriter listener) {
		this.listener = listener;
	}

	public void setFailureListener(NoImageListener listener) {
		this.failureListener = listener;
	}
}
