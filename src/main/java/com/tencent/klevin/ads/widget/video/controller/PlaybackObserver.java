/*
 * Public interface with no members, so implementing it imposes nothing.
 */
package com.tencent.klevin.ads.widget.video.controller;

public interface PlaybackObserver {

}
