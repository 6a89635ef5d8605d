/*
 * Passes each URL offered to shouldOverrideUrlLoading to the SchemeBridge, if one is set, and then
 * returns the X5 base class's decision unchanged.
 */
package com.tencent.klevin.webview.client;

import com.tencent.klevin.base.webview.inner.InnerX5WebViewClient;
import com.tencent.klevin.core.webview.scheme.SchemeBridge;
import com.tencent.smtt.sdk.WebView;

public class X5WebViewClient extends InnerX5WebViewClient {

    private SchemeBridge schemeBridge;

    @Override
    public boolean shouldOverrideUrlLoading(WebView webView, String url) {
        if (schemeBridge != null) {
            // The SchemeBridge's handling never changes the return value.
            schemeBridge.handleUrl(url);
        }
        return super.shouldOverrideUrlLoading(webView, url);
    }

    public void setSchemeBridge(SchemeBridge schemeBridge) {
        this.schemeBridge = schemeBridge;
    }
}
