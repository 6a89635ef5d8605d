/*
 * Supplies a URL's length and MIME type to the video cache from local state instead of the
 * network. A readable file in the cache directory, named by the file name generator, comes first.
 * Otherwise the length and content type reported by a live download task are used. Null is
 * returned when neither exists.
 */
package com.tencent.klevin.proxy.cache;

import com.tencent.klevin.base.log.KlevinLog;
import com.tencent.klevin.core.download.DownloadManager;
import com.tencent.klevin.core.download.DownloadTask;
import com.tencent.klevin.core.videocache.HttpSourceInfo;
import com.tencent.klevin.core.videocache.ProxyUtils;
import com.tencent.klevin.core.videocache.sourcestorage.SourceInfoProvider;
import com.tencent.klevin.core.videocache.file.FileNameGenerator;

import java.io.File;

public class CacheSourceInfoProvider implements SourceInfoProvider {

    private final File cacheDir;
    private final FileNameGenerator fileNameGenerator;

    public CacheSourceInfoProvider(File cacheDir, FileNameGenerator fileNameGenerator) {
        this.cacheDir = cacheDir;
        this.fileNameGenerator = fileNameGenerator;
    }

    @Override
    public HttpSourceInfo getSourceInfo(String url) {
        // Either constructor argument may be null; then only the download-task lookup below is
        // tried.
        if (cacheDir != null && fileNameGenerator != null) {
            File file = new File(cacheDir, fileNameGenerator.generate(url));
            // While a download task for the URL exists the file may still be growing, so its size
            // is used only when there is no task.
            if (file.exists() && file.canRead() && DownloadManager.getInstance().getTask(url) == null) {
                HttpSourceInfo info = new HttpSourceInfo(url, file.length(), ProxyUtils.getMimeType(url));
                KlevinLog.debug("KLEVINSDKProxyCache", "download file exists, url: " + url + ", local file: "
                        + file.getAbsolutePath() + ", length: " + file.length());
                return info;
            }
        }

        DownloadTask task = DownloadManager.getInstance().getTask(url);
        if (task != null) {
            HttpSourceInfo info = new HttpSourceInfo(url, task.getLength(), task.getContentType());
            KlevinLog.debug("KLEVINSDKProxyCache", "has download task, url: " + url + ", contentType: "
                + task.getContentType() + ", length: " + task.getLength());
            return info;
        }

        // Null tells the caller that no local answer exists for this URL.
        return null;
    }

    /**
     * Nothing is stored because getSourceInfo derives its answer from the files on disk and the
     * download manager's tasks on each call.
     */
    @Override
    public void putSourceInfo(String url, HttpSourceInfo info) {
        // no impl
    }
}
