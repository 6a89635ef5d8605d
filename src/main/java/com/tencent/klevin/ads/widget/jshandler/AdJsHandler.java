/*
 * Base class for ad-bound JS handlers. It keeps the AdInfo and sends log reports about that ad
 * asynchronously through LogReporter.
 */
package com.tencent.klevin.ads.widget.jshandler;

import com.tencent.klevin.ad.impl.AdTemplateUtils;
import com.tencent.klevin.ads.bean.AdInfo;
import com.tencent.klevin.logreport.LogReporter;
import com.tencent.klevin.webview.handler.BaseJsHandler;
import com.tencent.klevin.protocol.sspservice.nano.Sspservice;

public abstract class AdJsHandler extends BaseJsHandler {

    /**
     * Public, so subclasses can read it and pass it to reportEvent.
     */
    public AdInfo adInfo;

    public AdJsHandler(AdInfo adInfo) {
        this.adInfo = adInfo;
    }

    private String getTemplateName(AdInfo ad) {
        return AdTemplateUtils.normalizeTemplate(AdTemplateUtils.normalizeTemplate(ad.getTemplate()));
    }

    /**
     * The ad must be non-null, since its template, request id and position id are all read. The
     * position always reports one ad, and the arguments after extra are fixed values.
     */
    public void reportEvent(AdInfo ad, String event, int code, String errormsg, String extra) {
        LogReporter.logReportAsync(getTemplateName(ad),
                ad.getRequestId(), event, code, errormsg, extra, 0,
                "", "success", buildPosition(ad), 0);
    }


    private Sspservice.Position buildPosition(AdInfo ad) {
        Sspservice.Position pos = new Sspservice.Position();
        pos.adCount = 1;
        pos.posId = ad.getPosId();
        return pos;
    }
}
