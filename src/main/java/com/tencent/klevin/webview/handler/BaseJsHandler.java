/*
 * Base for JS handlers that can forward what they receive to an optional JsMessageSink, bound
 * later through JsBridge.bindMessageSink. Without a sink, sendMessage and sendRawMessage do
 * nothing.
 */
package com.tencent.klevin.webview.handler;

import com.tencent.klevin.webview.bridge.JsBridge;
import com.tencent.klevin.webview.bridge.JsMessage;

public abstract class BaseJsHandler implements JsHandler {

    private JsMessageSink messageSink;

    public void setMessageSink(JsMessageSink messageSink) {
        this.messageSink = messageSink;
    }

    public void sendMessage(JsMessage message, JsBridge.ResponseHandler responseHandler) {
        if (messageSink != null) {
            messageSink.onMessage(message, responseHandler);
        }
    }

    public void sendRawMessage(String rawMessage) {
        if (messageSink != null) {
            messageSink.onRawMessage(rawMessage);
        }
    }

    public void respond(JsBridge.ResponseHandler responseHandler, Object respData) {
        // responseHandler is null when the page sent no callbackId, so respond does nothing in
        // that case.
        if (responseHandler != null) {
            responseHandler.onResponse(respData);
        }
    }
}
