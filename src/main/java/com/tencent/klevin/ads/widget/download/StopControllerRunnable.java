/*
 * Calls stop on the state listener that NativeVideoAdImpl.getStateListenerFor returns for the
 * controller, doing nothing when it returns null; any Throwable goes to
 * KlevinManager.reportException.
 */
package com.tencent.klevin.ads.widget.download;

import com.tencent.klevin.KlevinManager;

class StopControllerRunnable implements Runnable {
    public final NativeVideoAdImpl controller;

    public StopControllerRunnable(NativeVideoAdImpl controller) {
        this.controller = controller;
    }

    @Override
    public void run() {
        try {
            if (NativeVideoAdImpl.getStateListenerFor(controller) != null) {
                NativeVideoAdImpl.getStateListenerFor(controller).stop();
            }
        } catch (Throwable e) {
            KlevinManager.reportException(e);
        }
    }
}
