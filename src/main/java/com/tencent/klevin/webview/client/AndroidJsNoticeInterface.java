/*
 * Object exposed to page script as KlevinJBInterface; calling notice(json) passes the raw string
 * to the owning AndroidWebView's JsBridge.
 */
package com.tencent.klevin.webview.client;

import android.webkit.JavascriptInterface;

class AndroidJsNoticeInterface {

    public final AndroidWebView androidWebView;

    public AndroidJsNoticeInterface(AndroidWebView androidWebView) {
        this.androidWebView = androidWebView;
    }

    @JavascriptInterface
    public void notice(String rawMessage) {
        AndroidWebView.getJsBridge(androidWebView).handleMessageFromJs(rawMessage);
    }
}
