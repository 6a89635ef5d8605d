/*
 * Reads the height field from a JsBridge measurement reply and posts a SetHeightRunnable to the
 * view returned by WebAdView.getWebView, so the height is applied on that view's thread.
 */
package com.tencent.klevin.ads.widget.download;

import com.tencent.klevin.base.log.KlevinLog;
import com.tencent.klevin.ads.widget.jscallback.JsCallbackHandler;

import org.json.JSONObject;

class MeasureHeightCallback extends JsCallbackHandler {
    public final WebAdView webView;

    public MeasureHeightCallback(WebAdView webView) {
        this.webView = webView;
    }

    @Override
    public void onSuccess(JSONObject retVal) {
        if (retVal != null) {
            // optDouble returns NaN when height is missing or not a number, as in
            // {"height":"abc"}; that case is logged and dropped, while a null reply is ignored
            // with no log.
            double height = retVal.optDouble("height");
            if (Double.isNaN(height)) {
                KlevinLog.e("KLEVINSDK_WebAdView", "measure ad failed, height not a double");
                return;
            }
            WebAdView.getWebView(webView).post(new SetHeightRunnable(this, height));
        }
    }

    @Override
    public void onError(String errorMsg) {
        KlevinLog.e("KLEVINSDK_WebAdView", "measure ad failed");
    }
}
