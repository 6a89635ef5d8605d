/*
 * Builds an AdWebView. The engine is chosen by the x5_enable config flag, and the Android WebView
 * is used whenever createX5WebView yields null. The factory then applies the common settings and
 * ad-specific display tweaks, and wraps the view in AdWebViewImpl. Any throwable is logged and
 * turned into a null return, so callers must handle null.
 */
package com.tencent.klevin.ads.widget.webview;

import android.content.Context;

import com.tencent.klevin.base.log.KlevinLog;
import com.tencent.klevin.base.router.Router;
import com.tencent.klevin.base.webview.WebSettings;
import com.tencent.klevin.webview.bridge.JsWebView;
import com.tencent.klevin.service.ConfigService;

public class WebViewFactory extends com.tencent.klevin.core.webview.WebViewFactory {

    public WebViewFactory(Context context) {
        super(context);
    }

    public AdWebView create() {
        try {
            JsWebView webView;

            ConfigService config = Router.getInstance().getService(ConfigService.class);
            if (config != null && config.getBoolean("x5_enable")) {
                // 优先创建X5系统
                webView = super.createX5WebView();
                if (webView == null) {
                    webView = super.createAndroidWebView();
                }
            } else {
                webView = super.createAndroidWebView();
            }
            // Both creation paths can fail. In that case null is returned before any configuration
            // is applied.
            if (webView == null) {
                return null;
            }

            WebSettings settings = webView.getWebSettings();
            WebViewConfigurator.configure(context, settings);
            settings.setUseWideViewPort(false);

            // Software layer, no long-press and no scroll bars for the ad surface.
            webView.setWebViewLayerTypeSoft();
            webView.disableLongClick();
            webView.setHorizontalScrollBarEnabled(false);
            webView.setVerticalScrollBarEnabled(false);

            return new AdWebViewImpl(webView);
        } catch (Throwable throwable) {
            KlevinLog.error("KLEVINSDK_WebAd", "create webview failed: " + throwable.getMessage(), throwable);
            throwable.printStackTrace();
        }

        return null;
    }

}
