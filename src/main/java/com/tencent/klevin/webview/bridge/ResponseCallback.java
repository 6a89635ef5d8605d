package com.tencent.klevin.webview.bridge;

// Sends a handler's result back to the page as a reply to the given callback id.
class ResponseCallback implements JsBridge.ResponseHandler{

    public final String responseId;
    public final JsBridge bridge;

    public ResponseCallback(JsBridge bridge, String responseId) {
        this.bridge = bridge;
        this.responseId = responseId;
    }

    @Override
    public void onResponse(Object respData) {
        JsMessage message = new JsMessage();
        // The page's callbackId becomes responseId, which lets the page match this reply to its
        // request.
        message.responseId = responseId;
        message.responseData = respData;
        JsBridge.dispatchMessage(bridge, message);
    }
}
