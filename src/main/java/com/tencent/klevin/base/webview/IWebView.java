package com.tencent.klevin.base.webview;

/**
 * The web view that a bridge talks to; its owner hands it in.
 */
public interface IWebView {

    /**
     * Takes a script only; no result comes back to the caller.
     */
    void evaluateJavascript(String script);
}
