package io.inspace.lappsy.views.photolist;

import android.view.MotionEvent;

/**
 * Hears the strip's drags and, until a long press starts a drag, its raw touches.
 */
public interface PhotoListTouchListener {

    void onDragStarted();

    /**
     * The drag ended, with the photo dropped back into the strip or dragged out of it.
     */
    void onDragFinished();

    void onTouchEvent(MotionEvent event);
}
