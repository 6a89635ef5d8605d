/*
 * Builds a JsWebView on either the platform WebView or the X5 engine, and applies the view
 * callback and resource interceptor held in its public fields. Set those fields before calling a
 * create method, because each view reads them only once, while it is being built. Each create
 * method returns null instead of throwing, so callers must check the result.
 */
package com.tencent.klevin.webview;

import android.content.Context;

import com.tencent.klevin.base.webview.IWebView;
import com.tencent.klevin.base.webview.X5Util;
import com.tencent.klevin.base.webview.interceptor.IResourceInterceptor;
import com.tencent.klevin.webview.bridge.JsWebView;
import com.tencent.klevin.webview.client.AndroidWebView;
import com.tencent.klevin.webview.client.X5WebView;

public class WebViewFactory {

    public Context context;
    public IWebView.ViewCallback viewCallback;
    public IResourceInterceptor resourceInterceptor;

    public WebViewFactory(Context context) {
        this.context = context;
    }

    public JsWebView createAndroidWebView() {
        try {
            AndroidWebView androidWebView = new AndroidWebView(context);
            // Null fields are skipped rather than passed on to the new view.
            if (viewCallback != null) {
                androidWebView.setViewCallback(viewCallback);
            }
            if (resourceInterceptor != null) {
                androidWebView.setResourceInterceptor(resourceInterceptor);
            }
            return androidWebView;
        } catch (Exception e) {
            return null;
        }
    }

    // Only available once the TBS (X5) core has been initialised.
    public JsWebView createX5WebView() {
        try {
            if (X5Util.isTbsCoreInited(context)) {
                X5WebView x5WebView = new X5WebView(context);
                if (viewCallback != null) {
                    x5WebView.setViewCallback(viewCallback);
                }
                if (resourceInterceptor != null) {
                    x5WebView.setResourceInterceptor(resourceInterceptor);
                }
                return x5WebView;
            }
        } catch (Exception e) {
            return null;
        }
        // Reached when the TBS core is not initialised.
        return null;
    }
}
