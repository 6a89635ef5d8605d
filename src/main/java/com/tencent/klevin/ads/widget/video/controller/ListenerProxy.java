/*
 * Forwards each player state callback to one replaceable PlayerStateListener, so a caller can
 * register the proxy once and swap or clear the real listener later. While no listener is set,
 * every callback is dropped.
 */
package com.tencent.klevin.ads.widget.video.controller;

import com.tencent.klevin.ads.widget.video.VideoPlayer.PlayerStateListener;

public class ListenerProxy implements PlayerStateListener {
    private PlayerStateListener listener;

    /**
     * Passing null detaches the current listener, and callbacks do nothing until another one is
     * set.
     */
    public void setListener(PlayerStateListener listener) {
        this.listener = listener;
    }

    @Override
    public void onReady() {
        if (listener != null) {
            listener.onReady();
        }
    }

    @Override
    public void onStart() {
        if (listener != null) {
            listener.onStart();
        }
    }

    @Override
    public void onResume() {
        if (listener != null) {
            listener.onResume();
        }
    }

    @Override
    public void onStop() {
        if (listener != null) {
            listener.onStop();
        }
    }

    @Override
    public void onVideoComplete() {
        if (listener != null) {
            listener.onVideoComplete();
        }
    }

    @Override
    public void onVideoError(int what, int extra) {
        if (listener != null) {
            listener.onVideoError(what, extra);
        }
    }

    @Override
    public void onPause() {
        if (listener != null) {
            listener.onPause();
        }
    }
}
