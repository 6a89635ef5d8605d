/*
 * Calls WebAdView.update for the stored view when run, and any Throwable goes to
 * KlevinManager.reportException instead of escaping.
 */
package com.tencent.klevin.ads.widget.download;

import com.tencent.klevin.KlevinManager;

class WebAdViewUpdateRunnable implements Runnable {
    public final WebAdView webView;

    public WebAdViewUpdateRunnable(WebAdView webView) {
        this.webView = webView;
    }

    @Override
    public void run() {
        try {
            WebAdView.update(webView);
        } catch (Throwable e) {
            KlevinManager.reportException(e);
        }
    }
}
