/*
 * Platform WebView adapter wired for two-way messaging. Its own JsBridge and SchemeBridge are
 * built around the inherited webView. The chrome client flushes the bridge on load, the web view
 * client passes URLs to the SchemeBridge, and page script reaches the bridge through
 * KlevinJBInterface.
 */
package com.tencent.klevin.webview.client;

import android.content.Context;

import com.tencent.klevin.base.webview.inner.InnerAndroidWebViewAdapter;
import com.tencent.klevin.webview.bridge.JsBridge;
import com.tencent.klevin.webview.bridge.JsWebView;
import com.tencent.klevin.core.webview.scheme.SchemeBridge;

public class AndroidWebView extends InnerAndroidWebViewAdapter implements JsWebView {

    /**
     * Field initialisers run after super(context) returns, so both bridges wrap the inherited
     * webView as the superclass constructor left it.
     */
    private final JsBridge jsBridge = new JsBridge(webView);
    private final SchemeBridge schemeBridge = new SchemeBridge(webView);
    private final AndroidWebViewClient webViewClient = new AndroidWebViewClient();
    private final AndroidChromeClient chromeClient = new AndroidChromeClient();

    public AndroidWebView(Context context) {
        super(context);
        this.chromeClient.setBridge(jsBridge);
        this.webViewClient.setSchemeBridge(schemeBridge);
        super.setWebViewClient(webViewClient);
        super.setWebChromeClient(chromeClient);
        // This name must match what the page's script calls; notice() feeds handleMessageFromJs.
        webView.addJavascriptInterface(new AndroidJsNoticeInterface(this), "KlevinJBInterface");
    }

    public static JsBridge getJsBridge(AndroidWebView webView) {
        return webView.jsBridge;
    }

    @Override
    public JsBridge getJsBridge() {
        return jsBridge;
    }
}
