/*
 * Pairs a message type string with a JSON payload. create is a static shorthand for the
 * constructor.
 */
package com.tencent.klevin.ads.widget.webview;

import org.json.JSONObject;

public class WebMessage {
    private String type;
    private JSONObject payload;

    public JSONObject getPayload() {
        return payload;
    }

    public WebMessage(String type, JSONObject payload) {
        this.type = type;
        this.payload = payload;
    }

    public static WebMessage create(String type, JSONObject payload) {
        return new WebMessage(type, payload);
    }

    public String getType() {
        return type;
    }
}
