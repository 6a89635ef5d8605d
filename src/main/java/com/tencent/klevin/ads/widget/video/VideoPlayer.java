package com.tencent.klevin.ads.widget.video;

/**
 * The SDK's video player; here, the state listener it reports to.
 */
public interface VideoPlayer {

    /**
     * A plain interface with no defaults, so implementors must provide all seven callbacks, even
     * unused ones.
     */
    interface PlayerStateListener {
        void onReady();

        void onStart();

        void onResume();

        void onStop();

        void onVideoComplete();

        void onVideoError(int what, int extra);

        void onPause();
    }
}
