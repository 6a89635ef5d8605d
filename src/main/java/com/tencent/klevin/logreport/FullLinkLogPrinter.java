/*
 * Forwards every SDK log line into the reporting pipeline with a numeric level: e and s map to 0,
 * w to 1, i to 2, d to 3 and v to 4. LogReporter then drops any level above its current maximum.
 */
package com.tencent.klevin.logreport;

import com.tencent.klevin.base.log.IARMLogPrinter;

/**
 * Klevin SDK log printer
 */
final class FullLinkLogPrinter implements IARMLogPrinter {

    public FullLinkLogPrinter() {}

    @Override
    public void e(String tag, String log) {
        LogReporter.log(tag, log, 0);
    }

    @Override
    public void e(String tag, String log, Throwable tr) {
        LogReporter.log(tag, log, 0);
    }

    @Override
    public void d(String tag, String log) {
        LogReporter.log(tag, log, 3);
    }

    @Override
    public void i(String tag, String log) {
        LogReporter.log(tag, log, 2);
    }

    @Override
    public void s(String tag, String log) {
        LogReporter.log(tag, log, 0);
    }

    @Override
    public void v(String tag, String log) {
        LogReporter.log(tag, log, 4);
    }

    @Override
    public void w(String tag, String log) {
        LogReporter.log(tag, log, 1);
    }
}
