/*
 * Host-activity callback the camera screen uses to request adding another photo.
 */
package io.inspace.lappsy.fragments2;

public interface CameraActionListener {
    void onAddPhotoRequested();
}
