package com.tencent.klevin.download.core;

import android.os.Trace;

/**
 * Marks sections of download work in the system trace.
 */
public class Tracer {

    public static void beginSection(String name) {
        Trace.beginSection(name);
    }

    /**
     * Must pair with a beginSection on the same thread, as android.os.Trace requires.
     */
    public static void endSection() {
        Trace.endSection();
    }
}
