/*
 * Callback run on the image cache's worker thread once stored names are loaded.
 */
package io.inspace.lappsy.utils.cache;

public interface CacheChangeListener {

    void onLoaded();
}
