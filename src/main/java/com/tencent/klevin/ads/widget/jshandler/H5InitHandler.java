/*
 * Answers the page's init call with playback settings and SDK details. These are the mute flag,
 * the user-action flag, the user agent, the SDK version and the screen orientation. It replies
 * through the BaseJsHandler helpers.
 */
package com.tencent.klevin.ads.widget.jshandler;

import android.content.res.Configuration;

import com.tencent.klevin.base.log.KlevinLog;
import com.tencent.klevin.base.router.Router;
import com.tencent.klevin.base.webview.IWebView;
import com.tencent.klevin.webview.bridge.JsBridge;
import com.tencent.klevin.webview.bridge.JsMessage;
import com.tencent.klevin.webview.handler.BaseJsHandler;
import com.tencent.klevin.sdk.SdkInfo;

import org.json.JSONObject;

public class H5InitHandler extends BaseJsHandler {
    private static final String TAG = "KLEVIN_JsWebViewH5InitHandler";
    /**
     * These three values are fixed when the handler is built and copied into every init reply.
     */
    private final boolean muted;
    private final boolean requiresUserAction;
    private final int orientation;

    public H5InitHandler(boolean muted, boolean requiresUserAction, int orientation) {
        this.muted = muted;
        this.requiresUserAction = requiresUserAction;
        this.orientation = orientation;
    }

    @Override
    public void handle(JsBridge jsBridge, JsMessage msg, IWebView iWebView, JsBridge.ResponseHandler cb) {
        // msg is read before the try block, so a null message throws out of this method.
        KlevinLog.debug(TAG, "handlerName:" + msg.handlerName);
        try {
            JSONObject json = new JSONObject();

            json.put("code", 0);
            json.put("msg", "klevin_init success");
            // The flags go out as the strings "1" and "0", not as JSON booleans.
            json.put("is_muted", muted ? "1" : "0");//1 静音0 不静音
            json.put("requires_useraction", requiresUserAction ? "1" : "0");//1 需要点击播放0 不需要
            SdkInfo sdkInfo = Router.getInstance().get(SdkInfo.class);
            // If the Router has no SdkInfo registered, ua is sent as an empty string.
            json.put("ua", sdkInfo != null ? sdkInfo.getUserAgent() :"");
            json.put("sdk_ver", "2.9.0.9");
            // Only ORIENTATION_LANDSCAPE maps to "horizontal". Portrait, undefined and every other
            // value map to "vertical".
            json.put("orientation", orientation == Configuration.ORIENTATION_LANDSCAPE ? "horizontal" : "vertical");
            respond(cb, json);
            sendMessage(msg, cb);
        } catch (Exception e) {
            KlevinLog.error(TAG, e.toString());
            // On failure, the exception text is sent as a raw message instead of a JSON reply.
            sendRawMessage(e.toString());
        }
    }
}
