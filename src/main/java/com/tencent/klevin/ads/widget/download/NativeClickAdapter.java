/*
 * Turns a click on the native media view into a video-action notification for the owning ad. Any
 * throwable goes to the SDK exception reporter instead of the view's click dispatch.
 */
package com.tencent.klevin.ads.widget.download;

import android.view.View;

import com.tencent.klevin.KlevinManager;
import com.tencent.klevin.ads.nativ.view.NativeClickListener;

/**
 * 原生视图点击
 */
class NativeClickAdapter implements NativeClickListener {
    
    public final NativeVideoAdImpl owner;
    
    public NativeClickAdapter(NativeVideoAdImpl owner) {
        this.owner = owner;
    }
    
    @Override
    public void onClick(View view) {
        try {
            NativeVideoAdImpl.notifyVideoActionFor(owner);
        } catch (Throwable e) {
            KlevinManager.reportException(e);
        }
    }
}
