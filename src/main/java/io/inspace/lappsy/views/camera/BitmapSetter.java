/*
 * Shows the poster's bitmap in the image view; a null bitmap leaves the current image.
 */
package io.inspace.lappsy.views.camera;

class BitmapSetter implements Runnable {

	final BitmapPoster poster;

	BitmapSetter(BitmapPoster poster) {
		this.poster = poster;
	}

	@Override
	public void run() {
		if(poster.bitmap != null){
			poster.loader.view.imageView.setImageBitmap(poster.bitmap);
		}
	}

}
