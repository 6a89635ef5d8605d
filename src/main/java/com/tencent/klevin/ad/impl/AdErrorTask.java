/*
 * Carries one ad-error callback as a Runnable so it can be queued. run calls onAdError with the
 * stored code and message, skips a null listener, and sends anything the listener throws to
 * KlevinManager.reportException so it does not escape the dispatching thread.
 */
package com.tencent.klevin.ad.impl;

import com.tencent.klevin.KlevinManager;
import com.tencent.klevin.listener.AdListener;

class AdErrorTask implements Runnable {
    public final BaseAd adWrapper;
    public final AdListener listener;
    public final int errorCode;
    public final String errorMessage;

    public AdErrorTask(BaseAd baseAd, AdListener adListener, int errorCode, String errorMessage) {
        this.adWrapper = baseAd;
        this.listener = adListener;
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }

    @Override
    public void run() {
        try {
            if (this.listener != null) {
                this.listener.onAdError(this.errorCode, this.errorMessage);
            }
        } catch (Throwable e) {
            KlevinManager.reportException(e);
        }
    }
}
