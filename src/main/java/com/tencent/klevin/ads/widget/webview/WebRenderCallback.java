/*
 * Receives a render timeout as start and fire times, their difference, and an error code with its
 * description.
 */
package com.tencent.klevin.ads.widget.webview;

public interface WebRenderCallback {

    void onRenderTimeout(long startTime, long timeoutTime, long timeoutConsume, int timeoutCode, String timeoutDesc);

}
