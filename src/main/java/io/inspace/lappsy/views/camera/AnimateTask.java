package io.inspace.lappsy.views.camera;

import org.androidannotations.api.BackgroundExecutor;

/**
 * Background task that runs the blocking animation loop.
 */
class AnimateTask extends BackgroundExecutor.Task {

	final AnimatedImageView_ view;

	AnimateTask(AnimatedImageView_ view, java.lang.String id, int pri, java.lang.String tag) {
		super(id, pri, tag);
		this.view = view;
	}

	@Override
	public void execute() {
		try {
			view.superRunAnimation();
		} catch (Throwable e) {
			Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
			handler.uncaughtException(Thread.currentThread(), e);
		}
	}

}
