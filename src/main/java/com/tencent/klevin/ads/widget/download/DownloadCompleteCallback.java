/*
 * Handles the JsBridge reply to reportComplete's download_complete message by writing a debug or
 * error log line; neither the reply JSON nor the error message is inspected, and the tracker's
 * state is left as it is.
 */
package com.tencent.klevin.ads.widget.download;

import com.tencent.klevin.ads.widget.jscallback.JsCallbackHandler;
import com.tencent.klevin.base.log.KlevinLog;

import org.json.JSONObject;

class DownloadCompleteCallback extends JsCallbackHandler {
    public final AppDownloadReporter tracker;

    public DownloadCompleteCallback(AppDownloadReporter tracker) {
        this.tracker = tracker;
    }

    @Override
    public void onSuccess(JSONObject retVal) {
        KlevinLog.d("KLEVIN_JsWebView_webad", "notifyDownloadComplete success");
    }

    @Override
    public void onError(String errorMsg) {
        KlevinLog.e("KLEVIN_JsWebView_webad", "notifyDownloadComplete failed");
    }
}
