package com.tencent.klevin.download.io;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayInputStream;
import java.nio.ByteBuffer;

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

        assertEquals(10, buffer.read(in, 10));
        assertEquals(64, buffer.read(in, -1));
        ByteBuffer bytes = buffer.getBuffer();
        assertEquals(64, bytes.remaining());
        assertEquals(10, bytes.get(0));
        assertEquals(73, bytes.get(63));
        assertEquals(26, buffer.read(in, 1000));
        assertEquals(-1, buffer.read(in, -1));
    }
}
