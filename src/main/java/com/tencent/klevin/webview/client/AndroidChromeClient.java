/*
 * Chrome client that releases a JsBridge's queued messages once the page reports full progress,
 * and does not handle JavaScript prompts itself.
 */
package com.tencent.klevin.webview.client;

import android.webkit.JsPromptResult;
import android.webkit.WebView;

import com.tencent.klevin.base.webview.inner.InnerAndroidWebChromeClient;
import com.tencent.klevin.webview.bridge.JsBridge;

public class AndroidChromeClient extends InnerAndroidWebChromeClient {

    private JsBridge bridge;

    @Override
    public boolean onJsPrompt(WebView webView, String url, String message, String defaultValue, JsPromptResult result) {
        // Returning false leaves the prompt to the WebView's default handling; bridge calls arrive
        // through KlevinJBInterface instead.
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
