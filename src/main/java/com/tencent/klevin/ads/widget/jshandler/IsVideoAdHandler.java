/*
 * Tells the page whether the bound ad is a video ad. It reads only the ad's video info and ignores
 * the message body.
 */
package com.tencent.klevin.ads.widget.jshandler;

import com.tencent.klevin.ads.bean.AdInfo;
import com.tencent.klevin.base.log.KlevinLog;
import com.tencent.klevin.base.webview.IWebView;
import com.tencent.klevin.webview.bridge.JsBridge;
import com.tencent.klevin.webview.bridge.JsMessage;
import com.tencent.klevin.webview.handler.JsHandler;
import com.tencent.klevin.utils.JsonBuilder;

import org.json.JSONObject;

/**
 * 判断广告是否为视频广告
 */
public class IsVideoAdHandler implements JsHandler {
    private static final String TAG = "KLEVIN_JsWebView";

    private AdInfo adInfo;

    public IsVideoAdHandler(AdInfo info){
        this.adInfo = info;
    }

    @Override
    public void handle(JsBridge jsBridge, JsMessage msg, IWebView iWebView, JsBridge.ResponseHandler responseHandler) {
        if (msg == null) {
            return;
        }

        // A null AdInfo, or one without video info, gives 0.
        boolean isVideo = adInfo != null && adInfo.getVideoInfo() != null;
        JSONObject data = JsonBuilder.create().put("is_video", isVideo ? 1 : 0).build();
        // The reply has the shape {"code":0,"msg":"success","para":{"is_video":0 or 1}}.
        JSONObject rsp = JsonBuilder.create().put("code", 0).put("msg", "success").put("para", data).build();
        if (responseHandler != null) {
            // Only the callback is guarded, so an exception inside it is logged instead of passing
            // to the bridge.
            try {
                responseHandler.onResponse(rsp);
            } catch (Exception e) {
                KlevinLog.error(TAG, "handle is_videoAd failed, error: " + e.getMessage());
                e.printStackTrace();
            }
        }
    }
}
