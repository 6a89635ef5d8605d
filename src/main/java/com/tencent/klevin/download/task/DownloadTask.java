/*
 * Describes one download (URL, display name, target file and folder, headers, sizes, thread count,
 * timeout, priority, flags, MIME type, MD5 and status), assembled with DownloadTaskBuilder. Every
 * field is final except status, which can be reassigned after building. getFilePath joins the
 * folder and file name, and isDownloaded checks whether that path exists on disk.
 */
package com.tencent.klevin.download.task;

import android.text.TextUtils;

import java.io.File;
import java.util.Map;

public class DownloadTask {

    public final Map<String, String> headers;
    public final long expectedLength;
    public final String fileName;
    public final String folderPath;

    public final int flags;

    public final long timeoutMillis;
    public final int priority;
    public final long size;
    /**
     * The only non-final field; a builder that never calls setStatus leaves it null.
     */
    public DownloadStatus status;
    public final String url;
    public final String name;
    public final int threadCount;

    public final String md5;

    public final String mimeType;

    /**
     * Returns "" when folderPath is null or empty; otherwise joins the two parts with '/', so
     * folderPath "dl" and fileName "a.apk" give "dl/a.apk".
     */
    public String getFilePath() {
        if (TextUtils.isEmpty(this.folderPath)) {
            return "";
        }
        return this.folderPath + "/" + this.fileName;
    }

    /**
     * Checks only that a file exists at getFilePath, not its length or MD5.
     */
    public boolean isDownloaded() {
        return new File(getFilePath()).exists();
    }

    private DownloadTask(String url, String name, String fileName, String folderPath, long size, Map<String, String> headers, int threadCount, long timeoutMillis, long expectedLength, int priority, DownloadStatus status, int flags, String mimeType, String md5) {
        this.url = url;
        this.name = name;
        this.fileName = fileName;
        this.folderPath = folderPath;
        this.size = size;
        this.headers = headers;
        this.threadCount = threadCount;
        this.timeoutMillis = timeoutMillis;
        this.expectedLength = expectedLength;
        this.priority = priority;
        this.status = status;
        this.flags = flags;
        this.mimeType = mimeType;
        this.md5 = md5;
    }

    /**
     * Unset fields keep Java defaults: null for references and status, 0 for numbers. Each setter
     * returns this for chaining, and repeated build() calls share the same headers map.
     */
    public static final class DownloadTaskBuilder {

        private Map<String, String> headers;
        private String url;
        private String name;
        private long expectedLength;
        private String fileName;
        private String folderPath;
        private int priority;
        private long size;
        private int threadCount;
        private int flags;
        private long timeoutMillis;
        private String mimeType;
        private DownloadStatus status;
        private String md5;

        public DownloadTaskBuilder setHeaders(Map<String, String> headers) {
            this.headers = headers;
            return this;
        }

        public DownloadTaskBuilder setFileName(String fileName) {
            this.fileName = fileName;
            return this;
        }

        public DownloadTaskBuilder setFolderPath(String folderPath) {
            this.folderPath = folderPath;
            return this;
        }

        public DownloadTaskBuilder setName(String name) {
            // Falls back to the URL held at call time, so setUrl must come before setName.
            // setUrl("u") then setName("") gives name "u", while setName("") first gives null and
            // a later setUrl does not change it.
            this.name = TextUtils.isEmpty(name) ? this.url : name;
            return this;
        }

        public DownloadTaskBuilder setExpectedLength(long expectedLength) {
            this.expectedLength = expectedLength;
            return this;
        }

        public DownloadTaskBuilder setSize(long size) {
            this.size = size;
            return this;
        }

        public DownloadTaskBuilder setThreadCount(int threadCount) {
            this.threadCount = threadCount;
            return this;
        }

        public DownloadTaskBuilder setFlags(int flags) {
            this.flags = flags;
            return this;
        }

        public DownloadTaskBuilder setPriority(int priority) {
            this.priority = priority;
            return this;
        }

        public DownloadTaskBuilder setTimeoutMillis(long timeoutMillis) {
            this.timeoutMillis = timeoutMillis;
            return this;
        }

        public DownloadTaskBuilder setMimeType(String mimeType) {
            this.mimeType = mimeType;
            return this;
        }

        public DownloadTaskBuilder setStatus(DownloadStatus status) {
            this.status = status;
            return this;
        }

        public DownloadTask build() {
            return new DownloadTask(this.url, this.name, this.fileName, this.folderPath, this.size, this.headers, this.threadCount, this.timeoutMillis, this.expectedLength, this.priority, this.status, this.flags, this.mimeType, this.md5);
        }

        public DownloadTaskBuilder setMd5(String md5) {
            this.md5 = md5;
            return this;
        }

        public DownloadTaskBuilder setUrl(String url) {
            this.url = url;
            return this;
        }
    }
}
