/*
 * Sends a won-auction report off the calling thread. run puts win code 1 and the price, formatted
 * with the ad's request id, into a map for AdInfo.sendBidResult with type 9, and reports any
 * failure to KlevinManager.
 */
package com.tencent.klevin.ad.impl;

import com.tencent.klevin.KlevinManager;
import com.tencent.klevin.utils.PriceUtils;

import java.util.HashMap;

class WinBidTask implements Runnable {
    public final BaseAd adWrapper;
    public final int price;

    public WinBidTask(BaseAd baseAd, int price) {
        this.adWrapper = baseAd;
        this.price = price;
    }

    @Override
    public void run() {
        try {
            HashMap<String, Object> hashMap = new HashMap<>(2);
            hashMap.put("_WIN_CODE_", 1);
            hashMap.put("_WINNER_BID_PRICE_", PriceUtils.formatPrice(this.price, this.adWrapper.adInfo.getRequestId()));
            this.adWrapper.adInfo.sendBidResult(9, hashMap);
        } catch (Throwable e) {
            KlevinManager.reportException(e);
        }
    }
}
