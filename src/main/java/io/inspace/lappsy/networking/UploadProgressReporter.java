/*
 * Converts bytes sent into a whole percentage on the owning service's progress notifier during a
 * story upload.
 */
package io.inspace.lappsy.networking;

import org.apache.http.entity.HttpEntityWrapper;

import io.inspace.lappsy.networking.api.ProgressListener;

class UploadProgressReporter implements ProgressListener {
    final LappsyRestService service;

    UploadProgressReporter(LappsyRestService service){
        this.service = service;
    }

    @Override
    public void onProgress(HttpEntityWrapper requestEntity, long totalSent) {
        // For example, 512 of 2048 bytes gives 25.0, shown as 25%.
        float percent = (float) totalSent / (float) requestEntity.getContentLength() * 100;
        service.progressNotifier.update("Uploading story: " + (int) percent + "%",(int) percent);
    }
}
