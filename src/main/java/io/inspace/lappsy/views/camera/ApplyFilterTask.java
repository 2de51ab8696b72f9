/*
 * Queues a filter application on the BackgroundExecutor. The id, delay and serial go to the base
 * task, and execute calls the view's superApplyFilter with the stored filter id and listener.
 */
package io.inspace.lappsy.views.camera;

import org.androidannotations.api.BackgroundExecutor;

import io.inspace.lappsy.utils.cache.FilterFinishedListener;

/**
 * Background task that applies a filter to the cached frames.
 */
class ApplyFilterTask extends BackgroundExecutor.Task {

	final AnimatedImageView_ view;
	final int filterId;
	final FilterFinishedListener listener;

	ApplyFilterTask(AnimatedImageView_ view, String id, int delay, String serial, int filterId, FilterFinishedListener listener) {
		super(id, delay, serial);
		this.view = view;
		this.filterId = filterId;
		this.listener = listener;
	}

	@Override
	public void execute() {
		try {
			view.superApplyFilter(filterId, listener);
		} catch (Throwable e) {
			// A failure is handed to the default uncaught-exception handler, so it is not lost on
			// the worker thread.
			Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
		}
	}

}
