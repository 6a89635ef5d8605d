/*
 * X5 chrome client that releases a JsBridge's queued messages once the page reports full progress,
 * and does not treat JavaScript prompts as a message channel.
 */
package com.tencent.klevin.webview.client;

import com.tencent.klevin.base.webview.inner.InnerX5WebChromeClient;
import com.tencent.klevin.webview.bridge.JsBridge;
import com.tencent.smtt.export.external.interfaces.JsPromptResult;
import com.tencent.smtt.sdk.WebView;

public class X5ChromeClient extends InnerX5WebChromeClient {

    private JsBridge bridge;

    @Override
    public boolean onJsPrompt(WebView webView, String url, String message, String defaultValue, JsPromptResult result) {
        // Bridge calls arrive through the KlevinJBInterface object that X5WebView registers, not
        // through prompts.
        return false;
    }

    @Override
    public void onProgressChanged(WebView webView, int progress) {
        super.onProgressChanged(webView, progress);
        // Page fully loaded: deliver the messages queued so far.
        if (progress >= 100 && bridge != null) {
            // Only the first call does any work: flushQueue nulls the queue, so later reports of
            // 100% do nothing and later sends go out at once.
            bridge.flushQueue();
        }
    }

    public void setBridge(JsBridge bridge) {
        this.bridge = bridge;
    }
}
