/*
 * Builds and holds the components a download manager needs, taken from a DownloadConfig and the
 * Android context. The constructor applies the log settings and falls back to a default retry
 * policy, network info provider and downloader when the config leaves them null. It also creates a
 * connectivity monitor that the default downloader shares. The getters then hand these pieces to
 * the scheduler and tasks, and the callback getter returns the process-wide CallbackDispatcher.
 */
package com.tencent.klevin.download.task2;

import android.content.Context;

import com.tencent.klevin.download.core.DownloadConfig;
import com.tencent.klevin.download.core.downloader.Downloader;
import com.tencent.klevin.download.core.downloader.DefaultDownloader;
import com.tencent.klevin.download.core.network.ConnectivityNetworkMonitor;
import com.tencent.klevin.download.core.network.DefaultNetworkInfoProvider;
import com.tencent.klevin.download.core.network.NetworkInfo;
import com.tencent.klevin.download.core.network.NetworkInfoProvider;
import com.tencent.klevin.download.core.network.NetworkMonitor;
import com.tencent.klevin.download.core.util.LogConfig;
import com.tencent.klevin.download.core.util.Logger;
import com.tencent.klevin.download.components.TaskComponents;
import com.tencent.klevin.download.core.io.CacheStore;
import com.tencent.klevin.download.io.CacheStrategy;
import com.tencent.klevin.download.core.io.DefaultCacheStore;

/**
 * Holds the shared components built from DownloadConfig. Any null optional part is replaced with a
 * default here, so the getters never return a fresh object except getSpeedPolicy.
 */
class DownloadContext implements TaskComponents {

    private final int maxConcurrentTasks;
    private final int threadCount;
    private final RetryPolicy retryPolicy;
    private final NetworkInfoProvider networkInfoProvider;
    private NetworkMonitor networkMonitor;
    private final Downloader downloader;
    /**
     * Always the default store, because the config has no field for it.
     */
    private CacheStore cacheStore = new DefaultCacheStore();
    private boolean autoStart;
    private CacheStrategy cacheStrategy;
    private final Context context;

    public DownloadContext(Context context, DownloadConfig config) {
        LogConfig logConfig = config.logConfig;
        // Logging is reconfigured only when the config supplies a log config; otherwise the
        // current Logger settings stay.
        if (logConfig != null) {
            Logger.configure(logConfig);
        }
        this.threadCount = config.threadCount;
        this.maxConcurrentTasks = config.maxConcurrentTasks;
        RetryPolicy retryPolicy = config.retryPolicy;
        if (retryPolicy == null) {
            retryPolicy = DefaultPolicies.defaultRetryPolicy();
        }
        this.retryPolicy = retryPolicy;
        NetworkInfoProvider provider = config.networkInfoProvider;
        if (provider == null) {
            provider = new DefaultNetworkInfoProvider();
        }
        this.networkInfoProvider = provider;
        // Always built from the context, even when a custom downloader is given. The default
        // downloader receives this same monitor, so the network status that DownloadManager checks
        // and the one the downloader sees come from one object.
        this.networkMonitor = new ConnectivityNetworkMonitor(context);
        Downloader customDownloader = config.downloader;
        this.downloader = customDownloader == null ? new DefaultDownloader(this.networkMonitor) : customDownloader;
        // Not defaulted: a null strategy in the config stays null and is returned as is by
        // getSliceProvider.
        this.cacheStrategy = config.cacheStrategy;
        this.autoStart = config.autoStart;
        this.context = context;
    }

    @Override
    public NetworkInfo getConfig() {
        // Delegates to the provider on each call; nothing is cached here.
        return this.networkInfoProvider.getNetworkInfo();
    }

    @Override
    public SpeedPolicy getSpeedPolicy() {
        // Each call returns a new SpeedConfigurator, so every caller gets its own retry count and
        // timeout state.
        return new SpeedConfigurator();
    }

    @Override
    public NetworkMonitor getNetworkMonitor() {
        return this.networkMonitor;
    }

    @Override
    public DownloadCallback getDownloadCallback() {
        // Every context returns the one dispatcher, so a listener added through any manager
        // receives events dispatched from all of them.
        return CallbackDispatcher.getInstance();
    }

    @Override
    public CacheStore getCacheStore() {
        return this.cacheStore;
    }

    @Override
    public Downloader getDownloader() {
        return this.downloader;
    }

    @Override
    public int getMaxConcurrentTasks() {
        return maxConcurrentTasks;
    }

    @Override
    public RetryPolicy getStorage() {
        // Supplies the retry policy, which the constructor defaulted if the config had none.
        return retryPolicy;
    }

    @Override
    public CacheStrategy getSliceProvider() {
        return cacheStrategy;
    }

    @Override
    public boolean isAutoStart() {
        return autoStart;
    }

    @Override
    public int getMaxSliceCount() {
        // The configured thread count is what callers receive as the maximum slice count.
        return threadCount;
    }
}
