/*
 * Receiver that a BaseJsHandler forwards to: either a parsed message with its responder, or a raw
 * string.
 */
package com.tencent.klevin.webview.handler;

import com.tencent.klevin.webview.bridge.JsBridge;
import com.tencent.klevin.webview.bridge.JsMessage;

public interface JsMessageSink {

    void onMessage(JsMessage message, JsBridge.ResponseHandler responseHandler);

    void onRawMessage(String rawMessage);
}
