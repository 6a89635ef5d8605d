/*
 * Passes each URL offered to shouldOverrideUrlLoading to the SchemeBridge, if one is set, and then
 * returns the base class's decision unchanged.
 */
package com.tencent.klevin.webview.client;

import android.webkit.WebView;

import com.tencent.klevin.base.webview.inner.InnerAndroidWebViewClient;
import com.tencent.klevin.core.webview.scheme.SchemeBridge;

public class AndroidWebViewClient extends InnerAndroidWebViewClient {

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
