/*
 * Adapts a JsWebView to AdWebView by delegating everything to the BridgeWebViewProxy base class,
 * with nothing added.
 */
package com.tencent.klevin.ads.widget.webview;

import com.tencent.klevin.webview.BridgeWebViewProxy;
import com.tencent.klevin.webview.bridge.JsWebView;

public class AdWebViewImpl extends BridgeWebViewProxy implements AdWebView {

    public AdWebViewImpl(JsWebView webView) {
        super(webView);
    }

}
