/*
 * Empty package-private class that declares no fields or methods.
 */
package com.tencent.klevin.ads.widget.video.controller;

class PlaybackBase {

}
