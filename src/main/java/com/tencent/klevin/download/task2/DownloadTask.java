/*
 * Holds the full state of one download: identity fixed at construction (url, taskId, updater),
 * file location, network rules, and live progress, status and error fields. DownloadTask.Builder
 * fills every field in memory, as DefaultTaskFactory does, and build copies them without reporting
 * anything. After that, the *Value setters and the size and time setters change a field and also
 * report it to the TaskUpdater as a column change keyed by taskId, so stored data follows the
 * object. reset goes back through those setters, so a restart is reported as well.
 */
package com.tencent.klevin.download.task2;

import android.text.TextUtils;

import com.tencent.klevin.download.core.CancelReason;
import com.tencent.klevin.download.core.DetectResult;
import com.tencent.klevin.download.core.DownloadError;
import com.tencent.klevin.download.core.DownloadStatus;
import com.tencent.klevin.download.core.Priority;
import com.tencent.klevin.download.core.TaskType;
import com.tencent.klevin.download.core.util.UrlUtils;
import com.tencent.klevin.download.db.DownloadTable;
import com.tencent.klevin.download.db.TaskUpdater;
import com.tencent.klevin.download.db.ValueType;

import java.io.File;
import java.util.Map;

public class DownloadTask {

    /**
     * Fixed for the task's lifetime; reset copies it back into realPath.
     */
    public final String url;
    /**
     * Sent with every column update so the listener knows which task changed.
     */
    public final int taskId;

    /**
     * Gets one updateField call per reported setter change; when null, changes stay in memory
     * only.
     */
    public final TaskUpdater listener;

    private String fileName;
    private long fileSize;
    private String eTag;
    /**
     * Public and mutable, like userAgent and referer; writing it directly changes the targets of
     * getFullPath and deleteFile and reports no column.
     */
    public String folderPath;
    /**
     * Set to the url by DefaultTaskFactory and restored to it by reset.
     */
    private String realPath;
    private String redirectUrl;
    private String host;
    private String runPath;
    /**
     * Kept in memory only: the Builder has no setter for it, so a built task starts at 0.
     */
    private long resumeOffset;
    private int stage;
    /**
     * Shared by reference with the Builder and returned as is by getHeaders, so a caller editing
     * that map changes this task.
     */
    private Map<String, String> headers;
    private String contentType;
    private String safeFileName;
    private String cacheKey;
    private String alias;
    private Priority priority;
    private TaskType taskType;
    private DownloadStatus status;
    private CancelReason pauseReason;
    private DetectResult detectResult;
    private String cookie;
    private boolean resumable;
    private long createTime;
    private long doneTime;
    /**
     * Holds WIFI or ALL_NETWORK when built through setAllowMobileNetwork; toTaskInfo reads
     * anything other than WIFI as mobile allowed.
     */
    private NetworkPolicy networkPolicy;
    private String businessId;
    public String userAgent;
    private String extra;
    public String referer;
    private String sourceTag;
    private long downloadedSize;
    private long remoteFileSize;
    private String remoteMd5;
    /**
     * Percent derived in setDownloadedSize from downloadedSize and remoteFileSize.
     */
    private int progress;
    private DownloadError errorDetail;

    /**
     * Private, so a task can only be made through Builder.
     */
    private DownloadTask(TaskUpdater listener, int taskId, String url) {
        this.listener = listener;
        this.taskId = taskId;
        this.url = url;
    }

    /**
     * Collects values for build, with defaults of NORMAL priority and type, NONE status, pause
     * reason and detect result, and WIFI only. Its setters return this for chaining and report
     * nothing to the updater.
     */
    public static final class Builder {
        //必要字段
        public TaskUpdater updater;
        public int taskId;
        public String url;

        private String fileName;

        private Priority priority = Priority.NORMAL;
        private TaskType taskType = TaskType.NORMAL;
        private DownloadStatus status = DownloadStatus.NONE;
        private CancelReason pauseReason = CancelReason.NONE;
        private DetectResult detectResult = DetectResult.NONE;
        private boolean resumable;
        private NetworkPolicy networkPolicy = NetworkPolicy.WIFI;
        private Map<String, String> headers;
        private String businessId;
        private String sourceTag;
        private String alias;
        public String referer;
        public String folderPath;
        public String userAgent;
        private String host;
        private String cookie;
        private String extra;
        private long fileSize;
        private long downloadedSize;
        private long createTime;
        private long remoteFileSize;
        private String cacheKey;

        private long doneTime;
        private String remoteMd5;
        private String eTag;
        private String realPath;
        private String runPath;
        private int stage;
        private long resumeOffset;
        private String redirectUrl;
        private String contentType;
        private String safeFileName;
        private int progress;
        private DownloadError errorDetail;

        /**
         * updater may be null; the built task then keeps every change in memory only.
         */
        public Builder(TaskUpdater updater, int taskId, String url) {
            this.updater = updater;
            this.taskId = taskId;
            this.url = url;
        }

        public Builder setBusinessId(String businessId) {
            this.businessId = businessId;
            return this;
        }

        /**
         * setNetworkPolicy writes the same field, so whichever of the two is called last wins.
         */
        public Builder setAllowMobileNetwork(boolean allowMobileNetwork) {
            this.networkPolicy = allowMobileNetwork ? NetworkPolicy.ALL_NETWORK : NetworkPolicy.WIFI;
            return this;
        }

        public Builder setDownloadedSize(long downloadedSize) {
            this.downloadedSize = downloadedSize;
            return this;
        }

        public Builder setSourceTag(String sourceTag) {
            this.sourceTag = sourceTag;
            return this;
        }

        public Builder setAlias(String alias) {
            this.alias = alias;
            return this;
        }

        public Builder setPriority(Priority priority) {
            this.priority = priority;
            return this;
        }

        public Builder setReferer(String referer) {
            this.referer = referer;
            return this;
        }

        public Builder setETag(String eTag) {
            this.eTag = eTag;
            return this;
        }

        public Builder setFileSize(long fileSize) {
            this.fileSize = fileSize;
            return this;
        }

        public Builder setRemoteFileSize(long remoteFileSize) {
            this.remoteFileSize = remoteFileSize;
            return this;
        }

        public Builder setTaskType(TaskType taskType) {
            this.taskType = taskType;
            return this;
        }

        public Builder setDoneTime(long doneTime) {
            this.doneTime = doneTime;
            return this;
        }

        public Builder setStatus(DownloadStatus status) {
            this.status = status;
            return this;
        }

        public Builder setStage(int stage) {
            this.stage = stage;
            return this;
        }

        public Builder setProgress(int progress) {
            this.progress = progress;
            return this;
        }

        public Builder setPauseReason(CancelReason pauseReason) {
            this.pauseReason = pauseReason;
            return this;
        }

        public Builder setErrorDetail(DownloadError errorDetail) {
            this.errorDetail = errorDetail;
            return this;
        }

        public Builder setCreateTime(long createTime) {
            this.createTime = createTime;
            return this;
        }

        public Builder setDetectResult(DetectResult detectResult) {
            this.detectResult = detectResult;
            return this;
        }

        public Builder setResumable(boolean resumable) {
            this.resumable = resumable;
            return this;
        }

        public Builder setHeaders(Map<String, String> headers) {
            this.headers = headers;
            return this;
        }

        public Builder setNetworkPolicy(NetworkPolicy networkPolicy) {
            this.networkPolicy = networkPolicy;
            return this;
        }

        /**
         * Each call makes a new task; the headers map is shared with every task built from this
         * builder.
         */
        public DownloadTask build() {
            DownloadTask task = new DownloadTask(updater, taskId, url);
            // assigns fields directly, without the column updates done by the setters
            task.fileName = fileName;
            task.status = status;
            task.downloadedSize = downloadedSize;
            task.progress = progress;
            task.pauseReason = pauseReason;
            task.errorDetail = errorDetail;
            task.createTime = createTime;
            task.doneTime = doneTime;
            task.remoteFileSize = remoteFileSize;
            task.remoteMd5 = remoteMd5;
            task.eTag = eTag;
            task.detectResult = detectResult;
            task.realPath = realPath;
            task.runPath = runPath;
            task.stage = stage;
            task.resumeOffset = resumeOffset;
            task.host = host;
            task.redirectUrl = redirectUrl;
            task.resumable = resumable;
            task.networkPolicy = networkPolicy;
            task.taskType = taskType;
            task.cookie = cookie;
            task.safeFileName = safeFileName;
            task.contentType = contentType;
            task.referer = referer;
            task.cacheKey = cacheKey;
            task.headers = headers;
            task.extra = extra;
            task.folderPath = folderPath;
            task.businessId = businessId;
            task.sourceTag = sourceTag;
            task.fileSize = fileSize;
            task.priority = priority;
            task.userAgent = userAgent;
            task.alias = alias;
            return task;
        }

        /**
         * Stored as given; DefaultTaskFactory formats the name before this call.
         */
        public Builder setFileName(String fileName) {
            this.fileName = fileName;
            return this;
        }

        public Builder setFolderPath(String folderPath) {
            this.folderPath = folderPath;
            return this;
        }

        public Builder setHost(String host) {
            this.host = host;
            return this;
        }

        public Builder setCookie(String cookie) {
            this.cookie = cookie;
            return this;
        }

        public Builder setExtra(String extra) {
            this.extra = extra;
            return this;
        }

        public Builder setRealPath(String realPath) {
            this.realPath = realPath;
            return this;
        }

        public Builder setUserAgent(String userAgent) {
            this.userAgent = userAgent;
            return this;
        }

        public Builder setRemoteMd5(String remoteMd5) {
            this.remoteMd5 = remoteMd5;
            return this;
        }

        public Builder setRedirectUrl(String redirectUrl) {
            this.redirectUrl = redirectUrl;
            return this;
        }

        public Builder setRunPath(String runPath) {
            this.runPath = runPath;
            return this;
        }

        public Builder setContentType(String contentType) {
            this.contentType = contentType;
            return this;
        }

        /**
         * This is the name deleteFile removes; DefaultTaskFactory derives it from the formatted
         * file name.
         */
        public Builder setSafeFileName(String safeFileName) {
            this.safeFileName = safeFileName;
            return this;
        }

        public Builder setCacheKey(String cacheKey) {
            this.cacheKey = cacheKey;
            return this;
        }
    }

    /**
     * Checks the getFullPath location, which joins folderPath with fileName rather than
     * safeFileName.
     */
    public boolean fileExists() {
        File file = new File(getFullPath());
        return file.exists();
    }

    /**
     * Removes folderPath/safeFileName, which need not match the getFullPath location that
     * fileExists checks. It does nothing when either part is empty, and the result of delete is
     * ignored.
     */
    public void deleteFile() {
        final String folderPath = getFolderPath();
        if (!TextUtils.isEmpty(folderPath)) {
            File folder = new File(folderPath);
            final String fileName = getSafeFileName();
            if (!TextUtils.isEmpty(fileName)) {
                new File(folder, fileName).delete();
            }
        }
    }

    /**
     * Puts the task back into a not-started state and reports each change through the persisting
     * setters. The url, file location, cookie, priority and network policy are kept.
     */
    public void reset() {
        setStatusValue(DownloadStatus.NONE);
        // Runs before the remote size is cleared, so progress is recomputed against the old size:
        // with a known size it becomes 0, while with no known size progress keeps its previous
        // value.
        setDownloadedSize(0);
        setPauseReasonValue(CancelReason.NONE);
        // Clears both error columns; see setErrorDetailValue.
        setErrorDetailValue(null);
        setDoneTime(0);
        setRemoteFileSize(0);
        setRemoteMd5Value(null);
        setETagValue(null);
        // Any realPath set since creation is replaced by the original url.
        setRealPathValue(getUrl());
        setRunPathValue(null);
        setStageValue(0);
        setDetectResultValue(DetectResult.NONE);
        // Cleared in memory only, because its setter reports no column.
        setResumeOffsetValue(0L);
        // Restamped, so the creation time reflects the restart rather than the first creation.
        setCreateTimeValue(UrlUtils.getCurrentTime());
        setHostValue(null);
    }

    public String getFileName() {
        return fileName;
    }

    public long getFileSize() {
        return fileSize;
    }

    public String getETag() {
        return eTag;
    }

    public String getFolderPath() {
        return folderPath;
    }

    public String getRealPath() {
        return realPath;
    }

    public String getRedirectUrl() {
        return redirectUrl;
    }

    public String getHost() {
        return host;
    }

    public String getRunPath() {
        return runPath;
    }

    public long getResumeOffset() {
        return resumeOffset;
    }

    public int getStage() {
        return stage;
    }

    public Map<String, String> getHeaders() {
        return headers;
    }

    public String getContentType() {
        return contentType;
    }

    public int getTaskId() {
        return taskId;
    }

    public String getSafeFileName() {
        return safeFileName;
    }

    public String getCacheKey() {
        return cacheKey;
    }

    public String getAlias() {
        return alias;
    }

    public Priority getPriority() {
        return priority;
    }

    public TaskType getTaskType() {
        return taskType;
    }

    public DownloadStatus getStatus() {
        return status;
    }

    public CancelReason getPauseReason() {
        return pauseReason;
    }

    public DetectResult getDetectResult() {
        return detectResult;
    }

    public String getCookie() {
        return cookie;
    }

    public String getUrl() {
        return url;
    }

    public boolean isResumable() {
        return resumable;
    }

    public long getCreateTime() {
        return createTime;
    }

    public long getDoneTime() {
        return doneTime;
    }

    public NetworkPolicy getNetworkPolicy() {
        return networkPolicy;
    }

    public String getBusinessId() {
        return businessId;
    }

    public String getUserAgent() {
        return userAgent;
    }

    public String getExtra() {
        return extra;
    }

    public String getReferer() {
        return referer;
    }

    public String getSourceTag() {
        return sourceTag;
    }

    public long getDownloadedSize() {
        return downloadedSize;
    }

    public long getRemoteFileSize() {
        return remoteFileSize;
    }

    public String getRemoteMd5() {
        return remoteMd5;
    }

    public int getProgress() {
        return progress;
    }

    public DownloadError getErrorDetail() {
        return errorDetail;
    }

    public TaskHandle getTaskHandle() {
        return null;
    }

    /**
     * Empty string when folderPath is empty; otherwise folderPath + "/" + fileName, where a null
     * fileName shows up as the text null.
     */
    public String getFullPath() {
        if (TextUtils.isEmpty(getFolderPath())) {
            return "";
        }
        return getFolderPath() + "/" + fileName;
    }

    /**
     * One-line summary; cookie, headers and paths other than folderPath are left out.
     */
    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("TASK_ID=[").append(taskId).append("], ");
        sb.append("url='").append(url).append('\'').append(", ");
        sb.append("fileName='").append(fileName).append('\'').append(", ");
        sb.append("folderPath='").append(folderPath).append('\'').append(", ");
        sb.append("businessId='").append(businessId).append('\'').append(", ");
        sb.append("priority=").append(priority).append(", ");
        sb.append("fileSize=").append(fileSize).append(", ");
        sb.append("downloadStatus=").append(status).append(", ");
        sb.append("downloadedSize=").append(downloadedSize).append(", ");
        sb.append("progress=").append(progress).append(", ");
        sb.append("pauseReason=").append(pauseReason).append(", ");
        sb.append("errorDetail=").append(errorDetail).append(", ");
        sb.append("networkPolicy=").append(networkPolicy);
        return sb.toString();
    }

    /**
     * Each *Value setter changes memory first and then reports the column; with no listener only
     * memory changes.
     */
    public void setFileNameValue(String fileName) {
        this.fileName = fileName;
        updateColumn(ValueType.STRING, DownloadTable.Column.FILE_NAME.columnName, fileName);
    }

    public void setETagValue(String eTag) {
        this.eTag = eTag;
        updateColumn(ValueType.STRING, DownloadTable.Column.E_TAG.columnName, eTag);
    }

    public void setRealPathValue(String realPath) {
        this.realPath = realPath;
        updateColumn(ValueType.STRING, DownloadTable.Column.REAL_PATH.columnName, realPath);
    }

    public void setRunPathValue(String runPath) {
        this.runPath = runPath;
        updateColumn(ValueType.STRING, DownloadTable.Column.RUN_PATH.columnName, runPath);
    }

    public void setStageValue(int stage) {
        this.stage = stage;
        updateColumn(ValueType.INT, DownloadTable.Column.STAGE.columnName, stage);
    }

    /**
     * Reports no column, unlike the other *Value setters.
     */
    public void setResumeOffsetValue(long resumeOffset) {
        this.resumeOffset = resumeOffset;
    }

    public void setHostValue(String host) {
        this.host = host;
        updateColumn(ValueType.STRING, DownloadTable.Column.HOST.columnName, host);
    }

    /**
     * Null is rejected with IllegalArgumentException. The status is stored as its ordinal, so
     * reordering DownloadStatus constants changes what stored values mean.
     */
    public void setStatusValue(DownloadStatus status) {
        if (status == null) {
            throw new IllegalArgumentException("downloadStatus can not be NUll");
        }
        this.status = status;
        updateColumn(ValueType.INT, DownloadTable.Column.STATUS.columnName, status.ordinal());
    }

    /**
     * Same null check and ordinal storage as setStatusValue, here for DetectResult.
     */
    public void setDetectResultValue(DetectResult detectResult) {
        if (detectResult == null) {
            throw new IllegalArgumentException("DetectResult can not be NUll");
        }
        this.detectResult = detectResult;
        updateColumn(ValueType.INT, DownloadTable.Column.DETECT_RESULT.columnName, detectResult.ordinal());
    }

    /**
     * Progress is recomputed only when remoteFileSize is positive: 512 of 2048 bytes gives (512 /
     * 2048f) * 100 = 25. The int cast truncates, so 1023 of 2048 gives 49, and nothing caps the
     * result, so more bytes than the remote size gives over 100. The progress column is reported
     * before the downloaded size column.
     */
    public void setDownloadedSize(long downloadedSize) {
        this.downloadedSize = downloadedSize;
        long remoteFileSize = getRemoteFileSize();
        if (remoteFileSize > 0)
            setProgressValue((int) ((downloadedSize / (float) remoteFileSize) * 100));
        updateColumn(ValueType.LONG, DownloadTable.Column.DOWNLOAD_SIZE.columnName, downloadedSize);
    }

    /**
     * Written as given, with no range check.
     */
    public void setProgressValue(int progress) {
        this.progress = progress;
        updateColumn(ValueType.INT, DownloadTable.Column.PROGRESS.columnName, progress);
    }

    /**
     * Does not recompute progress; the next setDownloadedSize call uses the new size.
     */
    public void setRemoteFileSize(long remoteFileSize) {
        this.remoteFileSize = remoteFileSize;
        updateColumn(ValueType.LONG, DownloadTable.Column.REMOTE_FILE_SIZE.columnName, remoteFileSize);
    }

    public void setRemoteMd5Value(String remoteMd5) {
        this.remoteMd5 = remoteMd5;
        updateColumn(ValueType.STRING, DownloadTable.Column.REMOTE_MD5.columnName, remoteMd5);
    }

    /**
     * Null is rejected, and the reason is stored as its ordinal, as in setStatusValue.
     */
    public void setPauseReasonValue(CancelReason pauseReason) {
        if (pauseReason == null) {
            throw new IllegalArgumentException("pauseReason can not be NUll");
        }

        this.pauseReason = pauseReason;
        updateColumn(ValueType.INT, DownloadTable.Column.PAUSE_REASON.columnName, pauseReason.ordinal());
    }

    /**
     * A null error writes code 0 and an empty message; otherwise the error's code and message go
     * out as two separate column updates.
     */
    public void setErrorDetailValue(DownloadError errorDetail) {
        this.errorDetail = errorDetail;
        if (errorDetail == null) {
            updateColumn(ValueType.INT, DownloadTable.Column.ERROR_CODE.columnName, 0);
            updateColumn(ValueType.STRING, DownloadTable.Column.ERROR_MSG.columnName, "");
        } else {
            updateColumn(ValueType.INT, DownloadTable.Column.ERROR_CODE.columnName, errorDetail.code);
            updateColumn(ValueType.STRING, DownloadTable.Column.ERROR_MSG.columnName, errorDetail.message);
        }
    }

    public void setDoneTime(long doneTime) {
        this.doneTime = doneTime;
        updateColumn(ValueType.LONG, DownloadTable.Column.DONE_TIME.columnName, doneTime);
    }

    public void setCreateTimeValue(long createTime) {
        this.createTime = createTime;
        updateColumn(ValueType.LONG, DownloadTable.Column.CREATE_TIME.columnName, createTime);
    }

    /**
     * Passes false as the last argument on every call, and is skipped entirely when listener is
     * null.
     */
    private void updateColumn(ValueType type, String columnName, Object value) {
        if (listener != null)
            listener.updateField(taskId, type, columnName, value, false);
    }
}
