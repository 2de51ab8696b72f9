/*
 * Autofocus callback that clears the preview's focusing flag whether or not focusing succeeded.
 */
package io.inspace.lappsy.views.camera;

import android.hardware.Camera;

class AutoFocusListener implements Camera.AutoFocusCallback {
	final CameraPreview preview;

	AutoFocusListener(CameraPreview preview) {
		this.preview = preview;
	}

	@Override
	public void onAutoFocus(boolean success, Camera camera) {
		preview.focusing = false;
	}
}
