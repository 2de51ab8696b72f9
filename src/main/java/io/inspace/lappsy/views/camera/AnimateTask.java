/*
 * Background task that runs the view's base animation loop, holding its thread until the animation
 * is stopped.
 */
package io.inspace.lappsy.views.camera;

import org.androidannotations.api.BackgroundExecutor;

class AnimateTask extends BackgroundExecutor.Task {

	final AnimatedImageView_ view;

	AnimateTask(AnimatedImageView_ view, String id, int delay, String serial) {
		super(id, delay, serial);
		this.view = view;
	}

	@Override
	public void execute() {
		try {
			view.superRunAnimation();
		} catch (Throwable e) {
			// Hands failures to the default uncaught-exception handler.
			Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
		}
	}

}
