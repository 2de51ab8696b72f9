/*
 * Fetches the next bitmap from the shared image cache on its own thread, then hands it to the
 * handler's thread through a BitmapPoster.
 */
package io.inspace.lappsy.views.camera;

import android.graphics.Bitmap;
import android.os.Handler;

import io.inspace.lappsy.utils.cache.ImageCache;

class ImageLoader implements Runnable {

	final AnimatedImageView view;
	final Handler handler;

	ImageLoader(AnimatedImageView view, Handler handler) {
		this.view = view;
		this.handler = handler;
	}

	@Override
	public void run() {
		Bitmap bitmap = ImageCache.getInstance().nextBitmap(view.getContext());
		handler.post(new BitmapPoster(this, bitmap));
	}

}
