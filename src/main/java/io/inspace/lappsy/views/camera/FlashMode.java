/*
 * Flash settings that CameraPreview.setFlashlight maps onto the camera's flash modes.
 */
package io.inspace.lappsy.views.camera;

public enum FlashMode {

	ON, OFF, AUTO

}
