/*
 * Callback run on the image cache's worker thread after its frame window reloads.
 */
package io.inspace.lappsy.utils.cache;

public interface CacheRefreshListener {

    void onCleared();
}
