/*
 * Turns a JS bridge reply into one of two callbacks that subclasses supply. The reply is read as
 * JSON text, and its "code" field decides which callback runs.
 */
package com.tencent.klevin.ads.widget.jscallback;

import com.tencent.klevin.base.log.KlevinLog;
import com.tencent.klevin.webview.bridge.JsBridge;

import org.json.JSONObject;

/**
 * 处理JS执行结果回调
 */
public abstract class JsCallbackHandler implements JsBridge.ResponseHandler {
    private static final String TAG = "KLEVIN_JsWebView";

    @Override
    public void onResponse(Object result) {
        // A null reply is dropped silently, so neither callback runs.
        if (result == null) {
            return;
        }

        try {
            JSONObject json = new JSONObject(result.toString());
            // A missing "code" reads as 0, so it counts as success.
            int code = json.optInt("code");
            String msg = json.optString("msg");
            if (code == 0) {
                // If "para" is absent, onSuccess receives null.
                JSONObject data = json.optJSONObject("para");
                onSuccess(data);
            } else {
                onError(msg);
            }
        } catch (Exception e) {
            KlevinLog.error(TAG, "process js callback failed, error: " + e.getMessage());
            e.printStackTrace();
            // This also runs when onSuccess itself throws, because the subclass call sits inside
            // this try block.
            onError(e.toString());
        }
    }

    /**
     * 用于通知处理回调失败
     * @param msg 错误消息
     */
    public abstract void onError(String msg);

    /**
     * 用于通知处理回调成功
     * @param para 回调成功后的参数
     */
    public abstract void onSuccess(JSONObject para);
}
