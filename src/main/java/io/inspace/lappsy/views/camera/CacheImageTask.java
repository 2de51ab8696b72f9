package io.inspace.lappsy.views.camera;

import org.androidannotations.api.BackgroundExecutor;

import io.inspace.lappsy.utils.cache.CacheEntry;

/**
 * Background task that stores one frame in the cache.
 */
class CacheImageTask extends BackgroundExecutor.Task {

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
	public void execute() {
		try {
			view.superCacheFrame(index, entry);
		} catch (Throwable e) {
			Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
			handler.uncaughtException(Thread.currentThread(), e);
		}
	}

}
