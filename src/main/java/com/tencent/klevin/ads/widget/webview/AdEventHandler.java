package com.tencent.klevin.ads.widget.webview;

import org.json.JSONObject;

/**
 * Handles an ad event from the page; it may write code and msg into result, and returns whether
 * the event was handled.
 */
public interface AdEventHandler {

    /**
     * Output goes into the passed object, not the return value, which only reports whether the
     * event was handled.
     */
    boolean handleEvent(WebMessage event, JSONObject result);
}
