/*
 * Turns a page log request into an async report for the bound ad. The request fields cmd, code,
 * message and param map to event name, code, error text and extra. The page then gets a success
 * reply.
 */
package com.tencent.klevin.ads.widget.jshandler;

import com.tencent.klevin.ads.bean.AdInfo;
import com.tencent.klevin.base.log.KlevinLog;
import com.tencent.klevin.base.webview.IWebView;
import com.tencent.klevin.webview.bridge.JsBridge;
import com.tencent.klevin.webview.bridge.JsMessage;

import org.json.JSONException;
import org.json.JSONObject;

public class WebReportHandler extends AdJsHandler {
    public WebReportHandler(AdInfo adInfo) {
        super(adInfo);
    }

    @Override
    public void handle(JsBridge jsBridge, JsMessage msg, IWebView iWebView, JsBridge.ResponseHandler responseHandler) {

        if (msg == null || msg.data == null) {
            return;
        }

        try {
            JSONObject json = new JSONObject(msg.data.toString());
            String logName = json.optString("cmd");
            // A missing code reads as 0, and a missing message reads as "".
            int errorCode = json.optInt("code");
            String errorMsg = json.optString("message");
            JSONObject paramObj = json.optJSONObject("param");
            // The param object is sent as JSON text, or as "" when absent or not an object.
            String logMsg = paramObj != null ? paramObj.toString() : "";

            // The report runs before the reply, so a failing report means the page gets no reply.
            reportEvent(adInfo, logName, errorCode, errorMsg, logMsg);

            JSONObject rsp = new JSONObject();
            rsp.put("code", 0);
            rsp.put("msg", "report success");

            if (responseHandler != null) {
                responseHandler.onResponse(rsp);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            KlevinLog.debug("KLEVINSDK_web", "handle web report failed, JSONException: " + e.getMessage(), e);
        } catch (Exception e) {
            e.printStackTrace();
            KlevinLog.debug("KLEVINSDK_web", "handle web report failed, Exception: " + e.getMessage(), e);
        }
    }
}
