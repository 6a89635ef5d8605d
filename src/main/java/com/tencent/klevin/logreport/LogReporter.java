/*
 * Front end of the log reporting pipeline. SDK log lines arrive through the registered printer,
 * and explicit reports arrive through logReport or logReportAsync. Each one is filtered by level,
 * turned into a FullLinkEntry and posted to a background handler thread. That thread queues
 * entries and uploads a batch after flushIntervalMs. Level-0 entries sent through logReportAsync
 * skip the wait and go out with queued entries merged in. The flushScheduled flag keeps at most
 * one delayed flush pending, and server replies adjust the level limit, batch size and interval.
 */
package com.tencent.klevin.logreport;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.text.TextUtils;

import com.tencent.klevin.KlevinSdk;
import com.tencent.klevin.base.log.IARMLogPrinter;
import com.tencent.klevin.base.log.KlevinLog;
import com.tencent.klevin.core.network.NetworkMonitor;
import com.tencent.klevin.database.FullLinkEntry;
import com.tencent.klevin.protocol.logreport.nano.Logreport;
import com.tencent.klevin.protocol.sspservice.nano.Sspservice;
import com.tencent.klevin.utils.AppInfoUtil;
import com.tencent.klevin.utils.PriceUtils;
import com.tencent.klevin.utils.SdkIdentity;

import java.util.ArrayList;
import java.util.List;

public class LogReporter {

    public static final String LOG_TAG = "KLEVINSDK_FullLink";

    // 默认上报所有级别的日志
    private static int maxLevel = 4;
    /**
     * Delay between a flush request and the flush itself. The server sets it in seconds, so 10
     * becomes 10000.
     */
    private static int flushIntervalMs = 5000;
    /**
     * Set when a delayed flush message is posted and cleared when it runs or is cancelled, so
     * requests made in between do not stack up extra messages.
     */
    private static volatile boolean flushScheduled;

    private static Context appContext;
    private static Handler handler;
    private static Sspservice.App appInfo;

    private static final IARMLogPrinter printer = new FullLinkLogPrinter();

    /**
     * The body runs only while no handler exists. Registering the printer routes all later SDK log
     * output into this pipeline.
     */
    public static void init(Context context) {
        if (handler == null) {
            appContext = context.getApplicationContext();
            startHandlerThread();

            KlevinLog.registerPrinter(printer);
        }
    }

    public static void setMaxLevel(int level) {
        applyMaxLevel(level);
    }

    public static boolean setFlushScheduled(boolean scheduled) {
        flushScheduled = scheduled;
        return flushScheduled;
    }

    public static void requestFlush() {
        scheduleFlush();
    }

    public static void flushBatch(List<FullLinkEntry> entries, boolean delay) {
        uploadBatch(entries, delay);
    }

    public static void setFlushIntervalSeconds(int seconds) {
        applyFlushInterval(seconds);
    }

    public static void cancelFlush() {
        removeScheduledFlush();
    }

    private static void removeScheduledFlush() {
        // Removes messages only when one is marked as posted, then clears the flag so that a new
        // flush can be scheduled.
        if (flushScheduled) {
            handler.removeMessages(2);
            flushScheduled = false;
        }
    }

    public static void flushPending() {
        flushIfPending();
    }

    private static void flushIfPending() {
        // Schedules a flush only when entries are waiting, so an empty queue leaves no timer
        // pending.
        if (LogQueue.size() > 0) {
            scheduleFlush();
        }
    }

    private static void scheduleFlush() {
        // Requires that no flush is pending, the network is available and the SDK is initialised.
        // Otherwise the request is dropped, and the next queued entry asks again.
        if (!flushScheduled && NetworkMonitor.getInstance().isNetworkAvailable()) {
            if (KlevinSdk.getInstance().isInitialized()) {
                flushScheduled = true;
                // Creates the handler thread here when init has not already done so.
                if (handler == null) {
                    startHandlerThread();
                }
                handler.sendEmptyMessageDelayed(2, flushIntervalMs);
            }
        }
    }

    public static void submitEntry(FullLinkEntry entry) {
        sendEntry(entry);
    }

    private static void sendEntry(FullLinkEntry entry) {
        if (!KlevinSdk.getInstance().isInitialized()) {
            return;
        }
        // Without a token nothing is sent, and the entry is not requeued here, though markAndStore
        // has already stored it.
        if (TextUtils.isEmpty(SdkIdentity.getToken())) {
            return;
        }

        // Example: with batchSize 30 and 50 queued, the batch is this entry followed by the first
        // 29 queued entries.
        List<FullLinkEntry> batch = new ArrayList<>();
        batch.add(entry);
        LogQueue.fillBatch(batch);
        // The merged queue entries are stored like a delayed batch, so a failed upload finds them
        // in the store.
        LogQueue.saveBatch(batch);
        flushEntries(batch);
    }

    private static void flushEntries(List<FullLinkEntry> entries) {
        uploadBatch(entries, false);
    }

    private static void applyMaxLevel(int level) {
        // A value of -2 from the server means keep the current limit.
        if (level == -2) {
            return;
        }
        maxLevel = level;
    }

    private static void applyFlushInterval(int seconds) {
        if (seconds == -1) {
            return;
        }
        flushIntervalMs = seconds * 1000;
    }

    /**
     * Lower numbers are more severe. Example: with maxLevel 1, levels 0 and 1 pass and levels 2 to
     * 4 are dropped.
     */
    private static boolean isLevelEnabled(int level) {
        return level <= maxLevel;
    }

    @SuppressLint("DefaultLocale")
    public static void logReport(String src, String trace, String funcName, int errCode, String errMsg,
                                 String scene, int level, String message, String extraJson, Sspservice.Position position,
                                 int cost) {
        if (!KlevinSdk.getInstance().isInitialized()) {
            return;
        }
        try {
            if (!isLevelEnabled(level)) {
                return;
            }
            FullLinkEntry entry = buildEntry(src, trace, funcName,
                    String.valueOf(errCode), errMsg, scene, level, message, extraJson, position, cost);
            // Unlike logReportAsync, this always queues the entry with message 1, whatever its
            // level.
            postEntry(entry);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @SuppressLint("DefaultLocale")
    public static void logReportAsync(String src, String trace, String funcName, int errCode, String errMsg,
                                      String scene, int level, String message, String extraJson, Sspservice.Position position,
                                      int cost) {
        if (!KlevinSdk.getInstance().isInitialized()) {
            return;
        }
        try {
            if (!isLevelEnabled(level)) {
                return;
            }
            FullLinkEntry entry = buildEntry(src, trace, funcName,
                    String.valueOf(errCode), errMsg, scene, level, message, extraJson, position, cost);
            postEntryByLevel(entry);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void log(String tag, String log, int priority) {
        logInternal(tag, log, priority);
    }

    private static void logInternal(String tag, String log, int priority) {
        if (!isLevelEnabled(priority)) {
            return;
        }

        // A plain log line becomes an entry with module "Log", the tag as command and "0" as
        // result code.
        FullLinkEntry entry = buildEntry("Log", "", tag, "0", "", "", priority, log, "", null, 0);
        postEntry(entry);
    }

    private static void postEntry(FullLinkEntry entry) {
        Message msg = handler.obtainMessage();
        msg.what = 1;
        msg.obj = entry;
        handler.sendMessage(msg);
    }

    private static void postEntryByLevel(FullLinkEntry entry) {
        Message msg = handler.obtainMessage();
        // Level 0 goes out at once through message 4; every other level waits in the queue through
        // message 1.
        msg.what = entry.getMsgItem().logLevel == 0 ? 4 : 1;
        msg.obj = entry;
        handler.sendMessage(msg);
    }

    private static void startHandlerThread() {
        // Minimum priority makes the reporting work yield to the app's other threads.
        HandlerThread logThread = new HandlerThread("LOG_REPORT");
        logThread.setPriority(Thread.MIN_PRIORITY);
        logThread.start();
        handler = new LogReportHandler(logThread.getLooper());
    }

    private static void uploadBatch(List<FullLinkEntry> batch, boolean flushPending) {
        // Returns without uploading for an empty batch or a missing token. Both callers have
        // already written the batch to the store.
        if (batch == null || batch.size() == 0) {
            return;
        }
        if (TextUtils.isEmpty(SdkIdentity.getToken())) {
            return;
        }

        // Null entries, and entries without a message item, are left out of the request. They
        // still travel with the listener, which deletes or requeues the whole list.
        Logreport.SDKReportLogCgiReqComp reqComp = buildRequest(LogQueue.toMsgItems(batch));

        FullLinkLogUploader.upload(reqComp, new BatchUploadListener(batch));
    }

    private static Logreport.SDKReportLogCgiReqComp buildRequest(List<Logreport.MsgItem> items) {
        Logreport.SDKReportLogCgiReqComp reqComp = new Logreport.SDKReportLogCgiReqComp();

        reqComp.bizId = String.valueOf(1);

        reqComp.env = KlevinSdk.getInstance().getConfig().isTestEnv() ? "dev" : "prod";

        reqComp.msg = items.toArray(new Logreport.MsgItem[items.size()]);

        reqComp.app = buildAppInfo();
        // 微秒
        String timestamp = String.valueOf(System.currentTimeMillis() * 1000);
        // The ticket is derived from the token and the same timestamp that is sent alongside it.
        // Example: a clock of 1,500 ms gives "1500000".
        reqComp.sdkTicket = PriceUtils.createTicket(SdkIdentity.getToken(), timestamp);
        reqComp.timestamp = timestamp;

        return reqComp;
    }

    private static Sspservice.App buildAppInfo() {
        appInfo = new Sspservice.App();
        // The configured app id must be a numeric string, because Long.parseLong throws otherwise.
        appInfo.appId = Long.parseLong(KlevinSdk.getInstance().getConfig().getAppId());
        appInfo.appVer = AppInfoUtil.getVersionName(appContext);
        appInfo.appPkg = AppInfoUtil.getPackageName(appContext);
        appInfo.sdkVer = "2.9.0.9";
        return appInfo;
    }

    private static FullLinkEntry buildEntry(String submodule, String traceId, String funcName, String errCode,
                                            String errMsg, String scene, int level, String message,
                                            String extraJson, Sspservice.Position position, int cost) {
        Logreport.MsgItem msgItem = new Logreport.MsgItem();
        msgItem.module = orEmpty(submodule);
        msgItem.requestId = orEmpty(traceId);
        msgItem.cmd = orEmpty(funcName);
        msgItem.resultCode = orEmpty(errCode);
        msgItem.errMsg = orEmpty(errMsg);
        msgItem.param = orEmpty(scene);
        msgItem.logLevel = level;
        msgItem.message = orEmpty(message);
        // Wall-clock milliseconds for the message. The nano time set below is kept separately as
        // the key the store uses to delete this entry.
        msgItem.msgTimestamp = System.currentTimeMillis();
        msgItem.reportState = orEmpty(extraJson);
        msgItem.positions = position;
        msgItem.costTime = cost;

        FullLinkEntry entry = new FullLinkEntry();
        entry.setMsgItem(msgItem);
        entry.setNanoTime(String.valueOf(System.nanoTime()));

        return entry;
    }

    private static String orEmpty(String str) {
        return str == null ? "" : str;
    }
}
