/*
 * Logs whether the download_idle message, which reportIdle sends only after a delete click,
 * reached the page; nothing from the reply or the error string is used, and the tracker is not
 * touched.
 */
package com.tencent.klevin.ads.widget.download;

import com.tencent.klevin.ads.widget.jscallback.JsCallbackHandler;
import com.tencent.klevin.base.log.KlevinLog;

import org.json.JSONObject;

class DownloadIdleCallback extends JsCallbackHandler {
    public final AppDownloadReporter tracker;

    public DownloadIdleCallback(AppDownloadReporter tracker) {
        this.tracker = tracker;
    }

    @Override
    public void onSuccess(JSONObject retVal) {
        KlevinLog.d("KLEVIN_JsWebView_webad", "notifyDownloadIdle success");
    }

    @Override
    public void onError(String errorMsg) {
        KlevinLog.e("KLEVIN_JsWebView_webad", "notifyDownloadIdle failed");
    }
}
