/*
 * Called on the opening thread once a camera is open and configured.
 */
package io.inspace.lappsy.views.camera;

public interface OpenCameraCallback {
    
	public void onOpened();
	
}
