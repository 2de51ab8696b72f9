/*
 * Signals that a filter pass ended: at once for no filter, otherwise from a worker thread.
 */
package io.inspace.lappsy.utils.cache;

public interface FilterFinishedListener {

    void onFinished();
}
