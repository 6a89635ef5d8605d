/*
 * Fetches the text at url with HttpUtils.get on the thread that runs this, then posts a
 * LoadContentRunnable to the UI thread, which hands the text to the web view. Errors that are not
 * Exceptions skip the inner catch and reach the outer one, which reports them the same way.
 */
package com.tencent.klevin.ads.widget.download;

import com.tencent.klevin.KlevinManager;
import com.tencent.klevin.utils.HttpUtils;
import com.tencent.klevin.utils.TaskDispatcher;

class FetchContentRunnable implements Runnable {
    public final WebAdView webView;
    public final String url;

    public FetchContentRunnable(WebAdView webView, String url) {
        this.webView = webView;
        this.url = url;
    }

    @Override
    public void run() {
        try {
            try {
                final String content = HttpUtils.get(url);
                TaskDispatcher.runOnUiThread(new LoadContentRunnable(this, content));
            } catch (Exception e) {
                // Nothing is loaded; the failure is reported like any other Throwable.
                KlevinManager.reportException(e);
            }
        } catch (Throwable e) {
            KlevinManager.reportException(e);
        }
    }
}
