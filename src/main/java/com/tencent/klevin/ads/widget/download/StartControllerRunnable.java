/*
 * Calls start on the state listener that NativeVideoAdImpl.getStateListenerFor returns for the
 * controller, and skips the call when that getter returns null; any Throwable is reported through
 * KlevinManager instead of leaving run.
 */
package com.tencent.klevin.ads.widget.download;

import com.tencent.klevin.KlevinManager;

class StartControllerRunnable implements Runnable {
    public final NativeVideoAdImpl controller;

    public StartControllerRunnable(NativeVideoAdImpl controller) {
        this.controller = controller;
    }

    @Override
    public void run() {
        try {
            if (NativeVideoAdImpl.getStateListenerFor(controller) != null) {
                NativeVideoAdImpl.getStateListenerFor(controller).start();
            }
        } catch (Throwable e) {
            KlevinManager.reportException(e);
        }
    }
}
