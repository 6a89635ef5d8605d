/*
 * Sends a lost-auction report for one ad off the calling thread. run packs the winning price
 * (formatted with the ad's request id), the win code and the ADN id into a map and passes it to
 * AdInfo.sendBidResult with type 10. Any failure goes to KlevinManager.reportException.
 */
package com.tencent.klevin.ad.impl;

import com.tencent.klevin.KlevinManager;
import com.tencent.klevin.utils.PriceUtils;

import java.util.HashMap;

class LossBidTask implements Runnable {

    public final BaseAd adWrapper;
    public final int bidPrice;
    public final int winCode;
    public final String adnId;

    public LossBidTask(BaseAd baseAd, int bidPrice, int winCode, String adnId) {
        this.adWrapper = baseAd;
        this.bidPrice = bidPrice;
        this.winCode = winCode;
        this.adnId = adnId;
    }

    @Override
    public void run() {
        try {
            HashMap<String, Object> hashMap = new HashMap<>(3);
            hashMap.put("_WINNER_BID_PRICE_", PriceUtils.formatPrice(this.bidPrice, this.adWrapper.adInfo.getRequestId()));
            hashMap.put("_WIN_CODE_", this.winCode);
            hashMap.put("_ADN_ID_", this.adnId);
            this.adWrapper.adInfo.sendBidResult(10, hashMap);
        } catch (Throwable e) {
            KlevinManager.reportException(e);
        }
    }
}
