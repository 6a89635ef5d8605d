/*
 * Collects page performance metrics sent as a "data" array of {key, value} objects. It gives them
 * to a listener as an ordered map along with the raw message text. It then replies with success
 * and reports a "web_performance" event that carries the raw text.
 */
package com.tencent.klevin.ads.widget.jshandler;

import com.tencent.klevin.ads.bean.AdInfo;
import com.tencent.klevin.base.log.KlevinLog;
import com.tencent.klevin.base.webview.IWebView;
import com.tencent.klevin.webview.bridge.JsBridge;
import com.tencent.klevin.webview.bridge.JsMessage;

import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WebPerformanceHandler extends AdJsHandler {

    /**
     * Receives the parsed metrics together with the unparsed message body.
     */
    public interface PerformanceListener {
        void onPerformance(Map<String, Integer> values, String data);
    }

    /**
     * May be null. Parsing, the reply and the report still happen without it.
     */
    private PerformanceListener listener;

    public WebPerformanceHandler(AdInfo adInfo, PerformanceListener performanceListener) {
        super(adInfo);
        listener = performanceListener;
    }

    @Override
    public void handle(JsBridge jsBridge, JsMessage msg, IWebView iWebView, JsBridge.ResponseHandler responseHandler) {

        if (msg == null || msg.data == null) {
            return;
        }

        try {
            JSONObject json = new JSONObject(msg.data.toString());
            JSONArray perfArr = json.optJSONArray("data");
            // LinkedHashMap keeps the metrics in the order the page sent them.
            Map<String, Integer> perfMap = new LinkedHashMap<>();
            if (perfArr != null && perfArr.length() > 0) {
                for(int i = 0; i < perfArr.length(); i++) {
                    // A non-object element makes getJSONObject throw. That stops the whole
                    // handling, so no reply and no report go out.
                    JSONObject perfObj = perfArr.getJSONObject(i);
                    if (perfObj != null) {
                        String key = perfObj.optString("key");
                        int value = perfObj.optInt("value");
                        // A missing key becomes "" and a missing value becomes 0. A repeated key
                        // keeps the last value, so two "fcp" entries of 120 and 90 leave fcp=90.
                        perfMap.put(key, value);
                    }
                }
            }

            JSONObject rsp = new JSONObject();
            if (listener != null) {
                // The listener runs before the reply, so an exception it throws skips both the
                // reply and the report.
                listener.onPerformance(perfMap, msg.data.toString());
            }
            rsp.put("code", 0);
            rsp.put("msg", "report performance success");
            if (responseHandler != null) {
                responseHandler.onResponse(rsp);
            }

            // The report goes out only after the reply was sent without error.
            reportEvent(adInfo, "web_performance", 0, "", msg.data.toString());
        } catch (JSONException e) {
            e.printStackTrace();
            KlevinLog.debug("KLEVINSDK_web", "handle web performance failed, JSONException: " + e.getMessage(), e);
        } catch (Exception e) {
            e.printStackTrace();
            KlevinLog.debug("KLEVINSDK_web", "handle web performance failed, Exception: " + e.getMessage(), e);
        }
    }
}
