/*
 * Runs on the handler's thread and re-posts the loaded bitmap to the image view's queue.
 */
package io.inspace.lappsy.views.camera;

import android.graphics.Bitmap;

class BitmapPoster implements Runnable {

	final ImageLoader loader;
	final Bitmap bitmap;

	BitmapPoster(ImageLoader loader, Bitmap bitmap) {
		this.loader = loader;
		this.bitmap = bitmap;
	}

	@Override
	public void run() {
		loader.view.imageView.post(new BitmapSetter(this));
	}

}
