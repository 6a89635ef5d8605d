/*
 * Holds a loaded ad's request and AdInfo, and gives the ad implementations one place to check
 * whether the ad may be shown, mark it shown, report errors and report bid results. Error
 * callbacks go out as an AdErrorTask on TaskDispatcher. Win and loss reports run as WinBidTask and
 * LossBidTask on BackgroundExecutor. The presented flag lives on AdInfo, so once markPresented
 * runs, both checkCanShow and isAvailable reject the ad.
 */
package com.tencent.klevin.ad.impl;

import android.content.Context;
import android.text.TextUtils;

import com.tencent.klevin.KlevinSdk;
import com.tencent.klevin.ads.ad.AdRequest;
import com.tencent.klevin.ads.bean.AdInfo;
import com.tencent.klevin.base.log.KlevinLog;
import com.tencent.klevin.listener.AdListener;
import com.tencent.klevin.utils.BackgroundExecutor;
import com.tencent.klevin.utils.NetworkUtils;
import com.tencent.klevin.utils.TaskDispatcher;

public class BaseAd {

    public AdRequest request;
    public AdInfo adInfo;

    public BaseAd(AdRequest adRequest, AdInfo adInfo) {
        this.request = adRequest;
        this.adInfo = adInfo;
    }

    /**
     * The checks run in a fixed order, and the first one that fails posts its error code and
     * returns false. The order is: SDK initialized, network up, the template's ad type equal to
     * the requested type, not expired, and not yet presented.
     */
    public boolean checkCanShow(Context context, AdListener adListener) {
        if (!KlevinSdk.getInstance().isInitialized()) {
            KlevinLog.debug("KLEVINSDK_baseAd", "SDK未初始化");
            notifyError(adListener, ErrorCode.SDK_INIT_UNINITIALIZED.code, ErrorCode.SDK_INIT_UNINITIALIZED.message);
            return false;
        }
        if (!NetworkUtils.isNetworkAvailable(context)) {
            KlevinLog.debug("KLEVINSDK_baseAd", "当前网络不可用");
            notifyError(adListener, ErrorCode.SDK_NETWORK_NOTREACHABLE.code, ErrorCode.SDK_NETWORK_NOTREACHABLE.message);
            return false;
        }
        if (AdTemplateUtils.getAdType(this.adInfo.getTemplate()) != this.request.getAdType()) {
            KlevinLog.debug("KLEVINSDK_baseAd", "加载的广告类型与将要开启的广告不符合");
            notifyError(adListener, ErrorCode.AD_REQUEST_PARSEDATA_FAIL.code, ErrorCode.AD_REQUEST_PARSEDATA_FAIL.message);
            return false;
        }
        if (isExpired()) {
            KlevinLog.debug("KLEVINSDK_baseAd", "广告已过期, 请重新拉取");
            notifyError(adListener, ErrorCode.AD_EXPIRE_ERROR.code, ErrorCode.AD_EXPIRE_ERROR.message);
            return false;
        }
        if (this.adInfo.isPresent()) {
            KlevinLog.debug("KLEVINSDK_baseAd", "广告已曝光, 请重新拉取");
            notifyError(adListener, ErrorCode.AD_IMP_REPEAT.code, ErrorCode.AD_IMP_REPEAT.message);
            return false;
        }
        return true;
    }

    /**
     * Quiet counterpart of checkCanShow, used by isValid: it sends no callback, treats a null
     * adInfo as unavailable, and skips the SDK, network and type checks.
     */
    public boolean isAvailable() {
        if (adInfo == null) {
            return false;
        }
        if (isExpired()) {
            KlevinLog.debug("KLEVINSDK_baseAd", "广告已过期");
            return false;
        }
        if (adInfo.isPresent()) {
            KlevinLog.debug("KLEVINSDK_baseAd", "广告已曝光");
            return false;
        }
        return true;
    }

    public void markPresented() {
        if (this.adInfo != null) {
            this.adInfo.setPresent();
        }
    }

    /**
     * The listener is not called here; the callback is handed to TaskDispatcher as an AdErrorTask,
     * which tolerates a null listener.
     */
    public void notifyError(AdListener adListener, int errorCode, String errorMsg) {
        TaskDispatcher.post(new AdErrorTask(this, adListener, errorCode, errorMsg));
    }

    public int getEcpm() {
        if (adInfo != null) {
            return adInfo.getECPM();
        }
        return -1;
    }

    /**
     * Nothing is reported when there is no notice URL. If the ad carries no eCPM (getECPM gives
     * -1), the caller's price is replaced, so a win at 500 is stored and sent as -1.
     */
    public void reportWinPrice(int price) {
        if (adInfo == null || TextUtils.isEmpty(adInfo.getNurl())) {
            return;
        }
        if (getEcpm() == -1) {
            price = -1;
        }
        this.adInfo.setWinPrice(price);
        BackgroundExecutor.getInstance().execute(new WinBidTask(this, price));
    }

    public void reportLoss(int bidPrice, int winCode, String adnId) {
        if (adInfo == null) {
            return;
        }
        BackgroundExecutor.getInstance().execute(new LossBidTask(this, bidPrice, winCode, adnId));
    }

    /**
     * A null adInfo counts as not expired, so isAvailable checks for null first to reject it.
     */
    public boolean isExpired() {
        return adInfo != null && adInfo.isExpire();
    }

}
