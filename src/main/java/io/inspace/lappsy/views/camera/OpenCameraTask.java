package io.inspace.lappsy.views.camera;

import android.hardware.Camera;

/**
 * Opens the camera on a background thread and marks it opened; nothing happens if it is already
 * open.
 */
class OpenCameraTask implements Runnable {

	final CameraPreview preview;
	final OpenCameraCallback callback;

	OpenCameraTask(CameraPreview preview, OpenCameraCallback callback) {
		this.preview = preview;
		this.callback = callback;
	}

	@Override
	public void run() {
		if (!preview.cameraOpened) {
			try {
				// When open or set-up fails, cameraOpened stays false, a camera that did open is
				// released, and the callback is not called.
				preview.camera = Camera.open(preview.cameraId);
				preview.configureParameters();
				preview.cameraOpened = true;

				// Notify the callback, on this thread, that the camera is open.
				if (null != callback) {
					callback.onOpened();
				}

			} catch (RuntimeException e) {
				e.printStackTrace();
				preview.releaseCamera();
			}
		}
	}

}
