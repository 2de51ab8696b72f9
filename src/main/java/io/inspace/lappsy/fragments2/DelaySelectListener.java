/*
 * Host-activity callback that receives the chosen frame delay, in milliseconds, when the filter
 * screen saves.
 */
package io.inspace.lappsy.fragments2;

public interface DelaySelectListener {
    void onDelaySelected(int delay);
}
