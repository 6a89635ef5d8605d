/*
 * Fields of one bridge message; null fields are left out of the JSON.
 */
package com.tencent.klevin.webview.bridge;

public class JsMessage {

    public String callbackId;
    public String responseId;
    public Object responseData;
    public Object data;
    public String handlerName;
}
