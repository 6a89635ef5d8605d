/*
 * Wraps a JsWebView in an InnerWebViewProxy and keeps it as delegate so that getJsBridge can be
 * forwarded to it. A null delegate yields a null bridge instead of throwing.
 */
package com.tencent.klevin.webview;

import com.tencent.klevin.base.webview.inner.InnerWebViewProxy;
import com.tencent.klevin.webview.bridge.JsBridge;
import com.tencent.klevin.webview.bridge.JsWebView;

public class BridgeWebViewProxy extends InnerWebViewProxy implements JsWebView {

    public JsWebView delegate;

    public BridgeWebViewProxy(JsWebView delegate) {
        super(delegate);
        this.delegate = delegate;
        this.setDelegate(delegate);
    }

    @Override
    public JsBridge getJsBridge() {
        return delegate != null ? delegate.getJsBridge() : null;
    }
}
