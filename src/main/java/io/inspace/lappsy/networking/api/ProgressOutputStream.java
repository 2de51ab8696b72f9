/*
 * Output filter that forwards each write to the underlying stream, adds the bytes to a running
 * total and then calls the listener with the owning entity and that total.
 */
package io.inspace.lappsy.networking.api;

import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;

class ProgressOutputStream extends FilterOutputStream {
    private final ProgressListener listener;
    private long bytesWritten; // total number of bytes written to the stream
    /**
     * Passed to every onProgress call, so a listener can tell which entity the count belongs to.
     */
    final ProgressHttpEntity owner;

    ProgressOutputStream(ProgressHttpEntity owner, OutputStream out, ProgressListener listener) {
        super(out);
        this.owner = owner;
        this.listener = listener;
        bytesWritten = 0l;
    }

    /**
     * Forwards the whole slice in one call instead of FilterOutputStream's byte-by-byte default.
     * Writes of 4096 and then 100 bytes report 4096 and then 4196.
     */
    public void write(byte[] buffer, int offset, int length) throws IOException {
        out.write(buffer, offset, length);
        bytesWritten += length;
        // The listener runs only after the write succeeds; if out.write throws, neither the count
        // nor the listener is updated.
        listener.onProgress(owner, bytesWritten);
    }

    public void write(int oneByte) throws IOException {
        out.write(oneByte);
        bytesWritten++;
        listener.onProgress(owner, bytesWritten);
    }
}
