package io.inspace.lappsy.fragments;

/**
 * Implemented by the host activity; a scrolling grid shows or hides the host's bars through it.
 */
public interface ScrollCallbacks {
    void showBars();

    void hideBars();
}
