/*
 * Runs one ad event off the bridge thread. It fills in default "code" and "msg" fields the handler
 * left unset, then sends the result to the JS callback as a string.
 */
package com.tencent.klevin.ads.widget.jshandler;

import com.tencent.klevin.KlevinManager;
import com.tencent.klevin.ads.widget.webview.WebMessage;
import com.tencent.klevin.base.log.KlevinLog;
import com.tencent.klevin.webview.bridge.JsBridge;

import org.json.JSONObject;

class EventRunnable implements Runnable {

    public final WebMessage event;
    public final JsBridge.ResponseHandler callback;
    public final AdEventsHandler owner;

    public EventRunnable(AdEventsHandler owner, WebMessage event, JsBridge.ResponseHandler callback) {
        this.owner = owner;
        this.event = event;
        this.callback = callback;
    }

    @Override
    public void run() {
        try {
            JSONObject result = new JSONObject();
            try {
                // The handler may write its own fields into result. Defaults below are added only
                // for keys it did not set.
                boolean handled = AdEventsHandler.getEventHandler(this.owner).handleEvent(this.event,
                        result);
                if (!result.has("code")) {
                    result.put("code", handled ? 0 : 1);
                }
                if (!result.has("msg")) {
                    // Example: for type "click", handled false and an empty result, the reply is
                    // {"code":1,"msg":"click failed"}.
                    result.put("msg", this.event.getType() + " " + (handled ? "success" : "failed"));
                }

                if (this.callback != null) {
                    this.callback.onResponse(result.toString());
                }
            } catch (Exception e) {
                // Here the error is logged and no reply reaches the callback.
                e.printStackTrace();
                KlevinLog.error("KLEVIN_JsWebViewEventsHandler", "process ad event failed");
            }
        } catch (Throwable t) {
            // Throwables that are not Exceptions, such as Errors, are passed to the SDK's
            // exception reporting.
            KlevinManager.reportException(t);
        }
    }
}
