/*
 * Handles "klevin_events" bridge messages, which look like {"type":..., "para":...}. Each one
 * becomes a WebMessage, and an EventRunnable on TaskDispatcher hands it to the AdEventHandler it
 * wraps. The reply then comes from that runnable, not from this method. With no handler, the
 * caller gets an immediate code-1 reply.
 */
package com.tencent.klevin.ads.widget.jshandler;

import android.text.TextUtils;

import com.tencent.klevin.ads.widget.webview.AdEventHandler;
import com.tencent.klevin.ads.widget.webview.WebMessage;
import com.tencent.klevin.base.log.KlevinLog;
import com.tencent.klevin.base.webview.IWebView;
import com.tencent.klevin.webview.bridge.JsBridge;
import com.tencent.klevin.webview.bridge.JsMessage;
import com.tencent.klevin.webview.handler.JsHandler;
import com.tencent.klevin.utils.TaskDispatcher;

import org.json.JSONObject;

/**
 * 处理广告事件
 */
public class AdEventsHandler implements JsHandler {
    private static final String TAG = "KLEVIN_JsWebViewEventsHandler";

    /**
     * Private, so EventRunnable reads it through the static accessor below.
     */
    private AdEventHandler eventHandler;

    public AdEventsHandler(AdEventHandler handler) {
        this.eventHandler = handler;
    }

    // 供 EventRunnable 读取事件处理器
    public static AdEventHandler getEventHandler(AdEventsHandler handler) {
        return handler.eventHandler;
    }

    @Override
    public void handle(JsBridge jsBridge, JsMessage msg, IWebView iWebView, JsBridge.ResponseHandler responseHandler) {
        if (msg == null || msg.data == null) {
            return;
        }

        try {
            JSONObject json = new JSONObject(msg.data.toString());
            String type = json.optString("type");
            // An event with no type gets a warning and no reply, so the JS side never hears back.
            if (TextUtils.isEmpty(type)) {
                KlevinLog.warn(TAG, "events type is empty.");
                return;
            }
            JSONObject params = json.optJSONObject("para");
            WebMessage event = WebMessage.create(type, params);
            if (eventHandler != null) {
                dispatchEvent(event, responseHandler);
            } else {
                // This reply is passed as a JSONObject, while EventRunnable passes a string.
                // JsCallbackHandler accepts both because it calls toString on the reply.
                JSONObject rsp = new JSONObject();
                rsp.put("code", 1);
                rsp.put("msg", "handler not found");
                if (responseHandler != null) {
                    responseHandler.onResponse(rsp);
                }
            }
        } catch (Exception e) {
            // Parse errors are only logged at debug level, and no reply is sent.
            KlevinLog.debug(TAG, "handle events failed, message: " + e.getMessage(), e);
        }
    }

    private void dispatchEvent(WebMessage event, JsBridge.ResponseHandler responseHandler) {
        // Checked again because dispatchEvent re-reads the field.
        if (eventHandler == null) {
            return;
        }

        TaskDispatcher.execute(new EventRunnable(this, event, responseHandler));
    }

    public static String getEventsName() {
        return "klevin_events";
    }
}
