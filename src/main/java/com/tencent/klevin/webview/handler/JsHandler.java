/*
 * Callback that JsBridge runs for a page message whose handlerName it was registered under;
 * responseHandler is null when the page expects no reply.
 */
package com.tencent.klevin.webview.handler;

import com.tencent.klevin.base.webview.IWebView;
import com.tencent.klevin.webview.bridge.JsBridge;
import com.tencent.klevin.webview.bridge.JsMessage;

public interface JsHandler {

    void handle(JsBridge bridge,
                JsMessage message,
                IWebView webView,
                JsBridge.ResponseHandler responseHandler);
}
