/*
 * Tears down a pool after WebViewPool.drainPool posts it. It first destroys and clears the
 * prepared web view. It then destroys each still-reachable view in the pool's weak-reference list
 * and removes that entry. Any throwable is reported instead of being propagated to the dispatcher.
 */
package com.tencent.klevin.ads.widget.webview;

import com.tencent.klevin.KlevinManager;
import com.tencent.klevin.base.log.KlevinLog;
import com.tencent.klevin.base.webview.inner.IInnerWebView;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.util.Iterator;

class ReleaseWebViewsTask implements Runnable {
    public final WebViewPool pool;

    @Override
    public void run() {
        IInnerWebView webView;
        try {
            // removeWebView destroys the spare and drops its list entry, so the loop below never
            // meets it again. Clearing the field stops obtainWebView from handing out a destroyed
            // view.
            if (WebViewPool.getPreparedWebView(pool) != null) {
                WebViewPool.removeWebView(pool, WebViewPool.getPreparedWebView(pool));
                WebViewPool.setPreparedWebView(pool, null);
            }

            for (Iterator<WeakReference<AdWebView>> iterator = WebViewPool.getWebViews(pool).iterator(); iterator.hasNext(); ) {
                Reference<AdWebView> reference = iterator.next();
                if (reference != null) {
                    webView = reference.get();
                } else {
                    webView = null;
                }

                // Entries whose view has already been collected stay in the list. Only live views
                // are destroyed and removed.
                if (webView != null) {
                    webView.destroySafely();
                    KlevinLog.debug("KLEVINSDK_WebViewPool", "releaseWebViews: " + webView);
                    iterator.remove();
                }
            }

        } catch (Throwable t) {
            KlevinManager.reportException(t);
        }
    }

    public ReleaseWebViewsTask(WebViewPool pool) {
        this.pool = pool;
    }
}
