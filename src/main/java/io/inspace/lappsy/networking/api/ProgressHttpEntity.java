/*
 * Wraps an HTTP entity so that writing its content reports progress. writeTo sends the wrapped
 * entity's bytes through a ProgressOutputStream, which passes the running byte count to the
 * listener.
 */
package io.inspace.lappsy.networking.api;

import java.io.IOException;
import java.io.OutputStream;

import org.apache.http.HttpEntity;
import org.apache.http.entity.HttpEntityWrapper;

public class ProgressHttpEntity extends HttpEntityWrapper {
    private final ProgressListener listener;

    public ProgressHttpEntity(HttpEntity wrapped,
                              ProgressListener listener) {
        super(wrapped);
        this.listener = listener;
    }

    @Override
    public void writeTo(OutputStream out) throws IOException {
        // A stream that already counts is reused rather than wrapped again, so nested progress
        // entities do not count the same bytes twice.
        wrappedEntity.writeTo((out instanceof ProgressOutputStream) ? out : new ProgressOutputStream(this, out, listener));
    }

}
