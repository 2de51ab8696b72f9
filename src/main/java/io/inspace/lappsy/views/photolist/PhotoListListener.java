package io.inspace.lappsy.views.photolist;

/**
 * Hears when a photo dragged out of the strip starts and finishes being removed.
 */
public interface PhotoListListener {

    void onRemoveStart(int position);

    /**
     * Runs on the main thread once the photo's file is deleted; which is the removed name.
     */
    void onRemoveEnd(int position, String which);
}
