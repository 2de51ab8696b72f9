package io.inspace.lappsy.views.camera;

import org.a.a.b_2;

/**
 * Background task that runs the blocking animation loop.
 */
class AnimateTask extends b_2 {

	final AnimatedImageView_ view;

	AnimateTask(AnimatedImageView_ view, java.lang.String id, int pri, java.lang.String tag) {
		super(id, pri, tag);
		this.view = view;
	}

	@Override
	public void a() {
		try {
			view.superRunAnimation();
		} catch (Throwable e) {
			Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
			handler.uncaughtException(Thread.currentThread(), e);
		}
	}

}
