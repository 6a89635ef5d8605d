/*
 * Stand-in for the content SDK API (an ad service, not rebuilt here): only the members this app calls.
 */
package com.kwad.sdk.api;

public class KsLoadManager {

    public KsContentPage loadContentPage(KsScene scene) {
        return new KsContentPage(scene);
    }
}
