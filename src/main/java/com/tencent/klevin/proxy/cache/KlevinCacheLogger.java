/*
 * Routes the video cache library's logging through KlevinLog: each call forwards its tag, its
 * message and any throwable to the KlevinLog method of the same severity. VideoProxyManager
 * installs it through ProxyLogger.setLogger.
 */
package com.tencent.klevin.proxy.cache;

import com.tencent.klevin.base.log.KlevinLog;
import com.tencent.klevin.core.videocache.Logger;

public class KlevinCacheLogger implements Logger {

    @Override
    public void e(String tag, String msg) {
        KlevinLog.error(tag, msg);
    }

    @Override
    public void e(String tag, String msg, Throwable e) {
        KlevinLog.error(tag, msg, e);
    }

    @Override
    public void d(String tag, String msg) {
        KlevinLog.debug(tag, msg);
    }

    @Override
    public void i(String tag, String msg) {
        KlevinLog.info(tag, msg);
    }

    @Override
    public void w(String tag, String msg) {
        KlevinLog.warn(tag, msg);
    }
}
