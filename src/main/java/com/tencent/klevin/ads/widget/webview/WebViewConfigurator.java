/*
 * Applies the shared web view settings for ad pages. These are a user agent with an SDK suffix,
 * file access, an app cache and database kept under the SDK's own directories, and DOM storage.
 * Geolocation is turned on only when the host's location switch allows it.
 */
package com.tencent.klevin.ads.widget.webview;

import android.content.Context;

import com.tencent.klevin.KlevinSdk;
import com.tencent.klevin.base.log.KlevinLog;
import com.tencent.klevin.base.router.Router;
import com.tencent.klevin.base.webview.WebSettings;
import com.tencent.klevin.service.SdkInfo;

import java.io.File;

public class WebViewConfigurator {

    public static void configure(Context context, WebSettings settings) {
        // Null settings are a silent no-op. A null context logs a warning and leaves every setting
        // untouched, including the user agent.
        if (settings == null) {
            return;
        }
        if (context == null) {
            KlevinLog.warn("KLEVINSDK_WebSettings", "set common webview settings failed, context is null");
            return;
        }

        appendUserAgent(settings, getUserAgentSuffix());

        String cacheDir = KlevinSdk.getInstance().getCacheDir().getAbsolutePath();

        settings.setAllowFileAccess(true);
        settings.setAppCachePath(cacheDir);
        // 8 * 1024 * 1024 gives an 8 MiB app cache limit.
        settings.setAppCacheMaxSize(8 * 1024 * 1024);
        settings.setAppCacheEnabled(true);

        File dbDir = KlevinSdk.getInstance().getDatabaseDir();
        // A failed mkdirs is only logged, and the database path is set regardless.
        if (!dbDir.exists()) {
            if (!dbDir.mkdirs()) {
                KlevinLog.warn("KLEVINSDK_WebSettings", "create webview database dir failed");
            }
        }
        String dbPath = dbDir.getAbsolutePath();
        settings.setDatabaseEnabled(true);
        settings.setDatabasePath(dbPath);

        // Geolocation is on only when a config service exists and its custom controller allows
        // location. The geolocation database path is set in either case.
        if (KlevinSdk.getInstance().getConfigService() != null
                && KlevinSdk.getInstance().getConfigService().getCustomController().isCanUseLocation()) {
            settings.setGeolocationEnabled(true);
        } else {
            settings.setGeolocationEnabled(false);
        }
        settings.setGeolocationDatabasePath(dbPath);

        settings.setDomStorageEnabled(true);
    }

    public static void appendUserAgent(WebSettings settings, String userAgentSuffix) {
        if (settings == null) {
            return;
        }
        SdkInfo sdkInfo = Router.getInstance().getService(SdkInfo.class);
        // Without an SdkInfo service, the user agent becomes the suffix alone; it is not appended
        // to the WebView default.
        String sdkUserAgent = sdkInfo != null ? sdkInfo.getUserAgent() : "";

        settings.setUserAgentString(sdkUserAgent + userAgentSuffix);
    }

    public static String getUserAgentSuffix() {
        return " KlevinSDK/2.9.0.9";
    }
}
