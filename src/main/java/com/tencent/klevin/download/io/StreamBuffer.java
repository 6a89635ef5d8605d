/*
 * Refills one reusable direct ByteBuffer from an InputStream, copying through a smaller heap
 * array, and keeps timing totals for the work. Call read to fill the buffer, then getBuffer to
 * flip it for draining. reset clears the buffer without reading. The three timers keep adding up
 * across reads until resetTimers sets them to zero.
 */
package com.tencent.klevin.download.io;

import android.os.SystemClock;

import com.tencent.klevin.download.core.Tracer;

import java.io.IOException;
import java.io.InputStream;
import java.nio.Buffer;
import java.nio.ByteBuffer;

public class StreamBuffer {
    private final int maxSize;
    private final byte[] chunk;
    private final ByteBuffer buffer;

    private long readTime = 0;
    private long streamReadTime = 0;
    private long bufferWriteTime = 0;

    public StreamBuffer(int maxSize, int chunkSize) {
        this.maxSize = maxSize;
        // Capacity is maxSize plus one chunk, while fill never puts more than max (at most
        // maxSize) bytes, because each chunk read is capped by what is still missing.
        this.buffer = ByteBuffer.allocateDirect(maxSize + chunkSize);
        this.chunk = new byte[chunkSize];
    }

    /**
     * Returns the number of bytes buffered, or -1 when the stream ends before any byte is read. A
     * negative required means "up to maxSize". For example, required=100 with maxSize=64 gives
     * max=64. A required of 0 reads nothing and returns 0.
     */
    private int fill(InputStream is, long required) throws IOException {
        ((Buffer) buffer).clear();
        long max = required < 0 ? maxSize : Math.min(required, maxSize);
        if (max == 0) {
            return 0;
        }
        // The first read asks for no more than max: with max=64 and a 8192-byte chunk array, only
        // 64 bytes are requested.
        int chunkSize = (int) Math.min(max, chunk.length);
        int offset = 0;
        while (true) {
            long start = SystemClock.elapsedRealtime();
            int bytesRead = is.read(chunk, 0, chunkSize);
            streamReadTime += SystemClock.elapsedRealtime() - start;
            if (bytesRead == -1) {
                // At end of stream, bytes already gathered are returned as a short count, and -1
                // comes back only if this call read nothing.
                return (offset > 0) ? offset : bytesRead;
            } else if (bytesRead == 0) {
                // A zero-byte read loops again without moving offset or leaving the loop.
                continue;
            }
            long copyStart = SystemClock.elapsedRealtime();
            buffer.put(chunk, 0, bytesRead);
            bufferWriteTime += SystemClock.elapsedRealtime() - copyStart;
            offset += bytesRead;
            ((Buffer) buffer).position(offset);
            if (offset >= max) {
                return offset;
            }
            // The request shrinks to the bytes still missing: with max=100 and chunk length 64,
            // the reads ask for 64 and then 36, so offset stops exactly at max.
            chunkSize = (int) Math.min(max - offset, chunk.length);
        }
    }


    /**
     * Wraps fill in a trace section and adds its wall time to readTime, so readTime includes both
     * the stream wait and the copy.
     */
    public int read(InputStream is, long required) throws IOException {
        Tracer.beginSection("read_bytes");
        long start = SystemClock.elapsedRealtime();
        int bytesRead = fill(is, required);
        readTime += SystemClock.elapsedRealtime() - start;
        Tracer.endSection();
        return bytesRead;
    }

    public void release() {
    }

    public void reset() {
        ((Buffer) buffer).clear();
    }

    public ByteBuffer getBuffer() {
        ((Buffer) buffer).flip();
        return buffer;
    }

    public void resetTimers() {
        streamReadTime = bufferWriteTime = readTime = 0;
    }

    public final long getReadTime() {
        return readTime;
    }
}
