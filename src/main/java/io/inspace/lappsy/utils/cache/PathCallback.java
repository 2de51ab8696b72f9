/*
 * Receives a deleted file's name from the image cache's delete worker thread.
 */
package io.inspace.lappsy.utils.cache;

public interface PathCallback {

	void onPath(String path);
}
