/*
 * Takes a picture on its own thread with no shutter or raw callback, passing the JPEG data to the
 * given callback.
 */
package io.inspace.lappsy.views.camera;

import android.hardware.Camera;

class TakePictureTask implements Runnable {

	final CameraPreview preview;
	final Camera.PictureCallback callback;

	TakePictureTask(CameraPreview preview, Camera.PictureCallback callback) {
		this.preview = preview;
		this.callback = callback;
	}

	@Override
	public void run() {
		preview.camera.takePicture(null, null, callback);
	}

}
