/*
 * Immutable pair of download options passed to DownloadManager.init and assembled by
 * DownloadConfigBuilder. resumable defaults to true and wifiOnly to false unless their setters
 * change them.
 */
package com.tencent.klevin.download.task;

public class DownloadConfig {
    public final boolean resumable;
    public final boolean wifiOnly;

    private DownloadConfig(boolean resumable, boolean wifiOnly) {
        this.resumable = resumable;
        this.wifiOnly = wifiOnly;
    }

    public static final class DownloadConfigBuilder {
        public boolean resumable = true;
        public boolean wifiOnly;

        public DownloadConfigBuilder setResumable(boolean resumable) {
            this.resumable = resumable;
            return this;
        }

        public DownloadConfig build() {
            return new DownloadConfig(this.resumable, this.wifiOnly);
        }

        public DownloadConfigBuilder setWifiOnly(boolean wifiOnly) {
            this.wifiOnly = wifiOnly;
            return this;
        }
    }
}
