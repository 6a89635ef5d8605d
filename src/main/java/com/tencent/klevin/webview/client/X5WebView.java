/*
 * X5 web view adapter wired for two-way messaging. Its own JsBridge and SchemeBridge are built
 * around the inherited webView. The chrome client flushes the bridge on load, the web view client
 * passes URLs to the SchemeBridge, and page script reaches the bridge through KlevinJBInterface,
 * which is registered via the IWebView interface.
 */
package com.tencent.klevin.webview.client;

import android.content.Context;

import com.tencent.klevin.base.webview.IWebView;
import com.tencent.klevin.base.webview.inner.InnerX5WebViewAdapter;
import com.tencent.klevin.webview.bridge.JsBridge;
import com.tencent.klevin.webview.bridge.JsWebView;
import com.tencent.klevin.core.webview.scheme.SchemeBridge;

public class X5WebView extends InnerX5WebViewAdapter implements JsWebView {

    /**
     * Field initialisers run after super(context) returns, so both bridges wrap the inherited
     * webView as the superclass constructor left it.
     */
    private final JsBridge jsBridge = new JsBridge(webView);
    private final SchemeBridge schemeBridge = new SchemeBridge(webView);
    private final X5WebViewClient webViewClient = new X5WebViewClient();
    private final X5ChromeClient chromeClient = new X5ChromeClient();

    public X5WebView(Context context) {
        super(context);
        this.webViewClient.setSchemeBridge(schemeBridge);
        this.chromeClient.setBridge(jsBridge);
        super.setWebViewClient(webViewClient);
        super.setWebChromeClient(chromeClient);
        ((IWebView)webView).addJavascriptInterface(new X5JsNoticeInterface(this), "KlevinJBInterface");
    }

    /**
     * Static accessor that lets X5JsNoticeInterface reach the private bridge.
     */
    public static JsBridge getJsBridge(X5WebView webView) {
        return webView.jsBridge;
    }

    @Override
    public JsBridge getJsBridge() {
        return jsBridge;
    }
}
