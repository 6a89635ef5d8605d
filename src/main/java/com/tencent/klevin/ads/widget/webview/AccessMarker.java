/*
 * An empty package-private class with no members.
 */
package com.tencent.klevin.ads.widget.webview;

class AccessMarker {
}
