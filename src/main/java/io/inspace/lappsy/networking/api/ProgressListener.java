/*
 * Callback that receives the entity being written and the total number of bytes written so far.
 */
package io.inspace.lappsy.networking.api;

import org.apache.http.entity.HttpEntityWrapper;

public interface ProgressListener {
    public void onProgress(HttpEntityWrapper entity, long progress);
}
