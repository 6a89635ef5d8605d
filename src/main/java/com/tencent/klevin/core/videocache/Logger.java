package com.tencent.klevin.core.videocache;

/**
 * Where the video cache writes its log lines.
 */
public interface Logger {

    /**
     * Two e overloads, with or without a throwable; implementations choose where lines go.
     */
    void e(String tag, String msg);

    void e(String tag, String msg, Throwable e);

    void d(String tag, String msg);

    void i(String tag, String msg);

    void w(String tag, String msg);
}
