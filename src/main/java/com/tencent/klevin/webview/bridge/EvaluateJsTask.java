/*
 * Runnable that evaluates one script on a JsBridge's web view; JsBridge.evaluateJs posts it
 * through TaskRunner. Any Throwable is logged, and if logging itself throws, that error is
 * reported to KlevinManager instead.
 */
package com.tencent.klevin.webview.bridge;

import com.tencent.klevin.KlevinManager;
import com.tencent.klevin.base.webview.WebLog;

class EvaluateJsTask implements Runnable {

    public final String script;
    public final JsBridge bridge;

    public EvaluateJsTask(JsBridge bridge, String script) {
        this.bridge = bridge;
        this.script = script;
    }

    @Override
    public void run() {
        try {
            WebLog.d("KLEVIN_JsWebViewJsBridge", "sendJsResponse fireJSEvent js =" + script);
            JsBridge.getWebView(bridge).evaluateJavascript(script);
        } catch (Throwable e) {
            try {
                WebLog.e("KLEVIN_JsWebViewJsBridge", "Exception while fire JSEvent", e);
            } catch (Throwable logError) {
                // Last resort, so no Throwable escapes run().
                KlevinManager.reportException(logError);
            }
        }
    }
}
