/*
 * Main-thread task that runs the base stopAnimation, clearing the animation flag.
 */
package io.inspace.lappsy.views.camera;

class StopAnimationTask implements Runnable {

	final AnimatedImageView_ view;

	StopAnimationTask(AnimatedImageView_ v) {
		view = v;
	}

	@Override
	public void run() {
		view.superStopAnimation();
	}

}
