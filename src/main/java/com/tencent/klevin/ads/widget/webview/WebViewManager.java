/*
 * A process-wide singleton. It uses the webview_pool config flag to decide whether ad web views
 * come from a WebViewPool or are created and destroyed one by one. Calling init again re-reads the
 * flag: turning pooling off drains and drops the pool, and turning it on builds one. obtainWebView
 * and releaseWebView route to whichever mode is active, and they and init synchronize on the
 * manager.
 */
package com.tencent.klevin.ads.widget.webview;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import com.tencent.klevin.KlevinSdk;
import com.tencent.klevin.base.router.Router;
import com.tencent.klevin.service.ConfigService;

public class WebViewManager {
    private Context context;
    private volatile boolean poolEnabled = false;
    private volatile WebViewPool pool;

    public static WebViewManager getInstance() {
        return WebViewManagerHolder.getInstance();
    }

    /**
     * The holder class is initialized on the first getInstance call, so INSTANCE is created lazily
     * and thread-safely without explicit locking.
     */
    public static final class WebViewManagerHolder {

        private static final WebViewManager INSTANCE = new WebViewManager();

        public static WebViewManager getInstance() {
            return INSTANCE;
        }
    }

    /**
     * Keeps only an application context, or the SDK's context when none is given, so the manager
     * holds no activity.
     */
    public synchronized void init(Context context) {
        if (context == null) {
            this.context = KlevinSdk.getInstance().getContext();
        } else {
            this.context = context.getApplicationContext();
        }

        boolean newPoolEnabled = false;
        ConfigService config = Router.getInstance().getService(ConfigService.class);
        if (config != null) {
            newPoolEnabled = config.getBoolean("webview_pool");
        }

        // 不需要了，回收老的池子
        if (!newPoolEnabled && pool != null) {
            pool.drainPool();
            pool = null;
        }

        // 需要池子，并且之前还没创建
        if (newPoolEnabled && pool == null) {
            pool = new WebViewPool();
            // The pool is built with the stored application context, which init then uses for its
            // first spare.
            pool.init(this.context);
        }

        poolEnabled = newPoolEnabled;
    }

    public synchronized AdWebView obtainWebView(Context actContext) {
        if (poolEnabled && pool != null) {
            return pool.obtainWebView(actContext);
        }
        // With pooling off, each call builds a fresh view on the caller's context. The result may
        // be null if creation fails.
        return createWebView(actContext);
    }

    public synchronized void releaseWebView(AdWebView webView) {
        if (poolEnabled && pool != null) {
            // The pool rebinds the released view to the manager's application context.
            pool.releaseWebView(webView, context);
        } else {
            destroyWebView(webView);
        }
    }

    /**
     * Detaches the view from its parent, if the parent is a ViewGroup, before destroying it.
     */
    private void destroyWebView(AdWebView webView) {
        if (webView != null) {
            View view = webView.getWebView();
            if (view != null) {
                ViewParent parent = view.getParent();
                if (parent != null) {
                    if (parent instanceof ViewGroup) {
                        ((ViewGroup) parent).removeView(view);
                    }
                }
            }
            webView.destroySafely();
        }
    }

    private AdWebView createWebView(Context context) {
        return new WebViewFactory(context).create();
    }
}
