/*
 * Tests the download thread pools and SpeedConfigurator, which supplies retry delays, a retry
 * limit and a read timeout. The pool test checks thread names, and checks that a Throwable
 * escaping a task is logged under KLEVINSDK_exception instead of reaching the default uncaught
 * handler. The configurator tests step through its retry delays and show how a measured connect
 * time and download speed change the delay, timeout and limit.
 */
package com.tencent.klevin.download.task2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class DownloadTask2Test {

    @Test
    public void poolThreadsAreNamedAndReportThrowables() throws Exception {
        List<String> names = new ArrayList<>();
        CountDownLatch ran = new CountDownLatch(1);
        // names is not synchronized; the await on ran orders the read after the pool thread's
        // write.
        DownloadThreadPool.getDispatcher().execute(() -> {
            names.add(Thread.currentThread().getName());
            ran.countDown();
        });
        assertTrue(ran.await(5, TimeUnit.SECONDS));
        assertTrue(names.get(0), names.get(0).matches("Klevin-down-\\d+"));

        List<Throwable> uncaught = new ArrayList<>();
        Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        // A temporary default handler records anything that escapes a pool thread. The finally
        // block restores the previous handler so later tests are unaffected.
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> uncaught.add(e));
        try {
            DownloadThreadPool.getExecutor().execute(() -> {
                throw new Error("boom");
            });
            long end = System.currentTimeMillis() + 5000;
            // The task runs asynchronously with no completion signal, so this polls the log for up
            // to five seconds.
            while (ShadowLog.getLogsForTag("KLEVINSDK_exception").isEmpty() && System.currentTimeMillis() < end) {
                Thread.sleep(10);
            }
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(previous);
        }
        assertEquals("boom", ShadowLog.getLogsForTag("KLEVINSDK_exception").get(0).throwable.getMessage());
        // The list is empty, so the Error was caught and logged inside the pool and never reached
        // the default handler.
        assertTrue(uncaught.isEmpty());
    }

    @Test
    public void retryDelaysFollowTheTableAndRetriesStopAtTheLimit() {
        SpeedConfigurator configurator = new SpeedConfigurator();
        List<Integer> delays = new ArrayList<>();
        for (int i = 0; i < 10; i++) {
            // Without a measurement, shouldRetry is true only while fewer than five delays have
            // been taken; each nextRetryDelay call counts as one attempt.
            assertEquals(i < 5, configurator.shouldRetry());
            delays.add(configurator.nextRetryDelay());
        }
        // Delays keep coming after the limit is passed, so nextRetryDelay itself does not enforce
        // the limit.
        assertEquals(List.of(2000, 4000, 3000, 4000, 2000, 2000, 3000, 4000, 2000, 2000), delays);
        assertFalse(configurator.shouldRetry());
    }

    /**
     * Records a connect time and bytesPerSecond bytes, then advances Robolectric's clock by one
     * second so the bytes count as one second's worth. The shouldRetry call comes before the test
     * reads the derived values.
     */
    private static SpeedConfigurator measured(long connectTime, long bytesPerSecond) {
        SpeedConfigurator configurator = new SpeedConfigurator();
        configurator.setConnectTime(connectTime);
        configurator.addDownloadedBytes(bytesPerSecond);
        SystemClock.sleep(1000);
        configurator.shouldRetry();
        return configurator;
    }

    @Test
    public void measuredSpeedSetsRetryLimitAndTimeouts() {
        // At 100 KiB/s with an 8000 ms connect time, the delay is 16000 and the read timeout
        // 30000. Retry is still allowed after nine delays, so the limit here is above the default
        // of five.
        SpeedConfigurator low = measured(8000, 100 * 1024);
        assertEquals(16000, low.getRetryDelay());
        assertEquals(30000, low.getReadTimeout());
        for (int i = 0; i < 9; i++) {
            low.nextRetryDelay();
        }
        assertTrue(low.shouldRetry());

        SpeedConfigurator medium = measured(4000, 300 * 1024);
        assertEquals(10000, medium.getRetryDelay());
        assertEquals(20000, medium.getReadTimeout());

        SpeedConfigurator high = measured(10000, 1024 * 1024);
        assertEquals(12000, high.getRetryDelay());
        assertEquals(20000, high.getReadTimeout());
        // At 1 MiB/s, five delays use up the retries, the same as with no measurement.
        for (int i = 0; i < 5; i++) {
            high.nextRetryDelay();
        }
        assertFalse(high.shouldRetry());

        SpeedConfigurator excellent = measured(40000, 3 * 1024 * 1024);
        assertEquals(30000, excellent.getRetryDelay());
        assertEquals(15000, excellent.getReadTimeout());
    }
}
