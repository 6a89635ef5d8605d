/*
 * Carries a rectangle that MeasureMainResourceCallback has already checked for NaN and applies it
 * with setMainResourceRect on the UI thread, narrowing each double to float in left, top, width,
 * height order; failures go to KlevinManager.reportException.
 */
package com.tencent.klevin.ads.widget.download;

import com.tencent.klevin.KlevinManager;

class SetMainRectRunnable implements Runnable {
    public final MeasureMainResourceCallback owner;
    public final double left, top, width, height;

    public SetMainRectRunnable(MeasureMainResourceCallback owner, double left, double top, double width, double height) {
        this.owner = owner;
        this.left = left;
        this.top = top;
        this.width = width;
        this.height = height;
    }

    @Override
    public void run() {
        try {
            owner.webView.setMainResourceRect((float) left, (float) top, (float) width, (float) height);
        } catch (Throwable e) {
            KlevinManager.reportException(e);
        }
    }
}
