/*
 * Holds one process-wide ProxyServer and gives video players either a proxied MediaDataSource or
 * the plain URL. The single instance is built through the holder class. Its constructor wires the
 * SDK cache directory, the URL-based file naming, the local source-info provider, the cache
 * factory and a no-op listener into the server configuration. It also routes cache logging to
 * KlevinLog. Players below API 23, and URLs the proxy does not handle, fall back to the URL.
 */
package com.tencent.klevin.proxy.cache;

import android.media.MediaDataSource;
import android.os.Build;
import android.text.TextUtils;

import com.tencent.klevin.KlevinSdk;
import com.tencent.klevin.ads.widget.video.VideoPlayer;
import com.tencent.klevin.base.log.KlevinLog;
import com.tencent.klevin.core.videocache.ProxyConfig;
import com.tencent.klevin.core.videocache.ProxyLogger;
import com.tencent.klevin.core.videocache.ProxyMediaDataSource;
import com.tencent.klevin.core.videocache.ProxyServer;
import com.tencent.klevin.core.videocache.ProxyUtils;

import java.io.File;

public class VideoProxyManager {

    private ProxyServer proxyServer;

    public static VideoProxyManager getInstance() {
        return InstanceHolder.getInstance();
    }

    private VideoProxyManager() {
        initProxy();
    }

    private void initProxy() {
        File cacheDir = KlevinSdk.getInstance().getCacheDir();
        // One generator instance goes to both the source-info provider and the config, so both
        // resolve the same file names.
        UrlFileNameGenerator generator = new UrlFileNameGenerator();
        CacheSourceInfoProvider sourceInfoProvider = new CacheSourceInfoProvider(cacheDir, generator);
        ProxyConfig proxyConfig = new ProxyConfig.Builder(KlevinSdk.getInstance().getContext())
                .cacheDir(cacheDir)
                .fileNameGenerator(generator)
                .cacheListener(new NoopCacheListener())
                .cacheFactory(new ProxyCacheFactory())
                .sourceInfoProvider(sourceInfoProvider)
                .build();
        if (proxyServer == null) {
            proxyServer = new ProxyServer(proxyConfig);
        }
        ProxyLogger.setLogger(new KlevinCacheLogger());
    }

    public void setVideoDataSource(VideoPlayer player, String url) {
        // A null player or an empty URL leaves the player untouched.
        if (player == null || TextUtils.isEmpty(url)) {
            return;
        }
        if (ProxyUtils.needsProxy(url)) {
            setProxyDataSource(player, url);
        } else {
            player.setDataSource(url);
        }

    }

    public MediaDataSource getMediaDataSource(String url) {
        // MediaDataSource needs API 23 (M); below that, or without a server, callers get null.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && proxyServer != null) {
            ProxyMediaDataSource dataSource = proxyServer.getDataSource(url);
            KlevinLog.debug("KLEVINSDKProxyVideoCache", "create proxy media source for url: " + url + ", data source: " + dataSource);
            return dataSource;
        } else {
            return null;
        }
    }

    private void setProxyDataSource(VideoPlayer player, String url) {
        // Every branch ends in a setDataSource call, so a null data source falls back to the URL
        // and the player always receives a source.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            MediaDataSource dataSource = getMediaDataSource(url);
            if (dataSource != null) {
                KlevinLog.debug("KLEVINSDKProxyVideoCache", "set data source: " + dataSource);
                player.setDataSource(dataSource);
            } else {
                player.setDataSource(url);
            }
        } else {
            player.setDataSource(url);
        }
    }

    /**
     * Class initialization on first access builds the instance, so construction happens once and
     * only when the instance is first needed.
     */
    public static final class InstanceHolder {
        private static final VideoProxyManager instance = new VideoProxyManager();

        public static VideoProxyManager getInstance() {
            return instance;
        }
    }
}
