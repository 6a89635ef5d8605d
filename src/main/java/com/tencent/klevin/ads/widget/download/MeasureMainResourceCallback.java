/*
 * Reads the main resource's rectangle from a JsBridge reply and passes it to the view through
 * SetMainRectRunnable on the UI thread. A null reply is logged; a reply that arrives while
 * WebAdView.shouldMeasureMainResource is false is dropped without a log.
 */
package com.tencent.klevin.ads.widget.download;

import com.tencent.klevin.ads.widget.jscallback.JsCallbackHandler;
import com.tencent.klevin.base.log.KlevinLog;
import com.tencent.klevin.utils.TaskDispatcher;

import org.json.JSONObject;

class MeasureMainResourceCallback extends JsCallbackHandler {
    public final WebAdView webView;

    public MeasureMainResourceCallback(WebAdView webView) {
        this.webView = webView;
    }

    @Override
    public void onSuccess(JSONObject retVal) {
        if (retVal == null) {
            KlevinLog.e("KLEVINSDK_WebAdView", "measure ad main resource failed");
            return;
        }
        if (!WebAdView.shouldMeasureMainResource(webView)) {
            return;
        }
        double x = retVal.optDouble("left");
        double y = retVal.optDouble("top");
        double width = retVal.optDouble("width");
        double height = retVal.optDouble("height");
        // All four values must be numeric; for example {"left":0,"top":10,"width":320} has no
        // height, so the log shows height: NaN and nothing is applied.
        if (Double.isNaN(x) || Double.isNaN(y) || Double.isNaN(width) || Double.isNaN(height)) {
            KlevinLog.e("KLEVINSDK_WebAdView", "measure main resource failed, left: " + x
                                            + ", top: " + y + ", width: " + width + ", height: " + height);
            return;
        }
        TaskDispatcher.runOnUiThread(new SetMainRectRunnable(this, x, y, width, height));
    }

    @Override
    public void onError(String errorMsg) {
        KlevinLog.e("KLEVINSDK_WebAdView", "measure ad main resource failed: ");
    }
}
