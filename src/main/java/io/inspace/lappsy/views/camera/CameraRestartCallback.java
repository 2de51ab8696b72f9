/*
 * After a switched camera opens, reapplies the display rotation for it and restarts the preview.
 */
package io.inspace.lappsy.views.camera;

class CameraRestartCallback implements OpenCameraCallback {

	final CameraPreview preview;

	CameraRestartCallback(CameraPreview preview) {
		this.preview = preview;
	}

	@Override
	public void onOpened() {
		preview.updateDisplayOrientation();
		preview.restartPreview();
	}

}
