package io.inspace.lappsy.views.camera;

import org.a.a.b_2;

import io.inspace.lappsy.utils.cache.CacheEntry;

/**
 * Background task that stores one frame in the cache.
 */
class CacheImageTask extends b_2 {

	final AnimatedImageView_ view;
	final int index;
	final CacheEntry entry;

	CacheImageTask(AnimatedImageView_ view, java.lang.String id, int pri, java.lang.String tag, int i, CacheEntry e) {
		super(id, pri, tag);
		this.view = view;
		index = i;
		entry = e;
	}

	@Override
	public void a() {
		try {
			view.superCacheFrame(index, entry);
		} catch (Throwable e) {
			Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
			handler.uncaughtException(Thread.currentThread(), e);
		}
	}

}
