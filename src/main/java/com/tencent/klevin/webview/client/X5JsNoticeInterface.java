/*
 * Object exposed to page script as KlevinJBInterface; notice(json) passes the raw string to the
 * owning X5WebView's JsBridge.
 */
package com.tencent.klevin.webview.client;

import android.webkit.JavascriptInterface;

class X5JsNoticeInterface {

    public final X5WebView webView;

    public X5JsNoticeInterface(X5WebView webView) {
        this.webView = webView;
    }

    @JavascriptInterface
    public void notice(String rawMessage) {
        X5WebView.getJsBridge(webView).handleMessageFromJs(rawMessage);
    }
}
