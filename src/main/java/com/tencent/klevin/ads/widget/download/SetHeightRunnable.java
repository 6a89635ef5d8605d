/*
 * Applies a measured height to the owner's WebAdView through WebAdView.setAdHeight, narrowing the
 * double to float; any Throwable goes to KlevinManager.reportException instead of the posting
 * thread.
 */
package com.tencent.klevin.ads.widget.download;

import com.tencent.klevin.KlevinManager;

class SetHeightRunnable implements Runnable {
    public final MeasureHeightCallback owner;
    public final double height;

    public SetHeightRunnable(MeasureHeightCallback owner, double height) {
        this.owner = owner;
        this.height = height;
    }

    @Override
    public void run() {
        try {
            WebAdView.setAdHeight(owner.webView, (float) height);
        } catch (Throwable e) {
            KlevinManager.reportException(e);
        }
    }
}
