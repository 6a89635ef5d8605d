/*
 * Checks StreamBuffer reads over a 100-byte stream holding the values 0 to 99, using a 64-byte
 * buffer. In order, it checks a bounded read, a zero-length read, a read that fills the buffer, a
 * short read at the end, and -1 once the stream is used up.
 */
package com.tencent.klevin.download.io;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayInputStream;
import java.nio.ByteBuffer;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class StreamBufferTest {

    @Test
    public void readsAreBoundedThenPartialAtTheEndThenMinusOne() throws Exception {
        byte[] data = new byte[100];
        for (int i = 0; i < data.length; i++) {
            data[i] = (byte) i;
        }
        ByteArrayInputStream in = new ByteArrayInputStream(data);
        StreamBuffer buffer = new StreamBuffer(64, 16);

        // A limit of 10 reads exactly 10 bytes, the values 0 to 9.
        assertEquals(10, buffer.read(in, 10));
        // A read of nothing must return rather than spin; a daemon thread turns a hang into a
        // failure.
        FutureTask<Integer> emptyRead = new FutureTask<>(() -> buffer.read(in, 0));
        Thread reader = new Thread(emptyRead);
        reader.setDaemon(true);
        reader.start();
        assertEquals(Integer.valueOf(0), emptyRead.get(5, TimeUnit.SECONDS));
        // With a limit of -1 the read fills the whole 64-byte buffer with bytes 10 to 73;
        // getBuffer exposes them starting at index 0.
        assertEquals(64, buffer.read(in, -1));
        ByteBuffer bytes = buffer.getBuffer();
        assertEquals(64, bytes.remaining());
        assertEquals(10, bytes.get(0));
        assertEquals(73, bytes.get(63));
        // Only 26 bytes remain (74 to 99), so a limit of 1000 returns 26, and the next read
        // returns -1.
        assertEquals(26, buffer.read(in, 1000));
        assertEquals(-1, buffer.read(in, -1));
    }
}
