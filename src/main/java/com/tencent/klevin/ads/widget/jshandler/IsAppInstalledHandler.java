/*
 * Answers whether an app is installed on the device. It takes the package from the message's
 * "pkg_name" field, or failing that from the ad's own package. The reply carries "is_installed" as
 * 1 or 0 inside "para".
 */
package com.tencent.klevin.ads.widget.jshandler;

import android.text.TextUtils;

import com.tencent.klevin.KlevinSdk;
import com.tencent.klevin.ads.bean.AdInfo;
import com.tencent.klevin.base.log.KlevinLog;
import com.tencent.klevin.base.webview.IWebView;
import com.tencent.klevin.webview.bridge.JsBridge;
import com.tencent.klevin.webview.bridge.JsMessage;
import com.tencent.klevin.webview.handler.JsHandler;
import com.tencent.klevin.utils.AppInfoUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 判断应用是否已安装
 */
public class IsAppInstalledHandler implements JsHandler {
    private static final String TAG = "KLEVIN_JsWebView";

    private AdInfo adInfo;

    public IsAppInstalledHandler(AdInfo info){
        this.adInfo = info;
    }

    @Override
    public void handle(JsBridge jsBridge, JsMessage msg, IWebView iWebView, JsBridge.ResponseHandler responseHandler) {
        if (msg == null || msg.data == null) {
            return;
        }

        try {
            JSONObject data = new JSONObject(msg.data.toString());
            String pkg = data.optString("pkg_name");
            // If the message gives no package, the ad's package is used. With no AdInfo, the name
            // stays empty and the result is "not installed".
            if (TextUtils.isEmpty(pkg) && adInfo != null) {
                pkg = adInfo.getAppPackageName();
            }

            boolean installed = isAppInstalled(pkg);

            JSONObject rsp = new JSONObject();
            rsp.put("code", 0);
            rsp.put("msg", "success");
            JSONObject rspData = new JSONObject();
            // Example reply: {"code":0,"msg":"success","para":{"is_installed":1}}.
            rspData.put("is_installed", installed ? 1 : 0);
            rsp.put("para", rspData);
            if (responseHandler != null) {
                responseHandler.onResponse(rsp);
            }
        } catch (JSONException e) {
            KlevinLog.error(TAG, "handle is_app_installed failed, error: " + e.getMessage());
            e.printStackTrace();
        }
    }

    private boolean isAppInstalled(String packageName) {
        // Empty or null names return false without asking the system.
        if (TextUtils.isEmpty(packageName)) {
            return false;
        }

        return AppInfoUtil.isInstalled(KlevinSdk.getInstance().getContext(), packageName);
    }
}
