/*
 * The UI-thread half of FetchContentRunnable: it passes the fetched page text to
 * WebAdView.loadContent for the fetcher's view, and any Throwable goes to KlevinManager instead of
 * leaving run.
 */
package com.tencent.klevin.ads.widget.download;

import com.tencent.klevin.KlevinManager;

class LoadContentRunnable implements Runnable {
    public final FetchContentRunnable fetcher;
    public final String content;

    public LoadContentRunnable(FetchContentRunnable fetcher, String content) {
        this.fetcher = fetcher;
        this.content = content;
    }

    @Override
    public void run() {
        try {
            WebAdView.loadContent(fetcher.webView, content);
        } catch (Throwable e) {
            KlevinManager.reportException(e);
        }
    }
}
