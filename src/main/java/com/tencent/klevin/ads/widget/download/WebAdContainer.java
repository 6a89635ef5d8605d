/*
 * Contract for a web-rendered ad container. It is loaded by URL, reports page lifecycle through
 * WebAdListener and progress through ProgressCallback, and exposes the web view and its
 * NativeVideoAdView. destroy ends its use.
 */
package com.tencent.klevin.ads.widget.download;

import android.view.View;

import com.tencent.klevin.ads.ad.AdSize;
import com.tencent.klevin.ads.widget.webview.WebRenderCallback;

public interface WebAdContainer {
    void setAdSize(AdSize adSize);

    void setRenderCallback(WebRenderCallback webRenderCallback);

    void setWebAdListener(WebAdListener webAdListener);

    void setProgressCallback(ProgressCallback progressCallback);

    void setTimeout(long timeout);

    void loadUrl(String url);

    void reload();

    boolean isReady();

    void setReportModule(String reportModule);

    void destroy();

    View getWebView();

    /**
     * Gives access to the native video part, so the host can drive its playback and download
     * events.
     */
    NativeVideoAdView getVideoAdView();

    public interface WebAdListener {
        void onPageLoaded();

        void onPageFinished();

        void onPageError(int i);

        void onPageEvent(int i, String str);

        void onPageClosed();
    }

    public interface ProgressCallback {
        void onProgress(int i, int i2);
    }
}
