/*
 * Host callback the camera screen fires to advance once a story holds at least two photos.
 */
package io.inspace.lappsy.fragments2;

public interface NextStepListener {
    void onNextRequested();
}
