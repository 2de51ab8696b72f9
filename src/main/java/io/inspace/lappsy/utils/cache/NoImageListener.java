/*
 * Told when a story's GIF download fails or cannot be saved and read back.
 */
package io.inspace.lappsy.utils.cache;

import io.inspace.lappsy.model.Story;

public interface NoImageListener {

	void onNoImage(Story story);
}
