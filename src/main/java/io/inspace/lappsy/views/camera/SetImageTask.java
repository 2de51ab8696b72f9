/*
 * Main-thread task that runs the view's base setImage with the index.
 */
package io.inspace.lappsy.views.camera;

class SetImageTask implements Runnable {
	final AnimatedImageView_ view;
	final int index;

	SetImageTask(AnimatedImageView_ v, int i) {
		view = v;
		index = i;
	}

	@Override
	public void run() {
		view.superSetImage(index);
	}

}
