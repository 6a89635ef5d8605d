package com.Tool.androidtools.ks.activity;

import com.kwad.sdk.api.KsContentPage;

import i.a_2;

/**
 * Only logs the page load stages through a_2.a; it does not retry or close the screen on error.
 */
public final class ShufflingVideoPageLoadListener implements KsContentPage.OnPageLoadListener {
    @Override
    public final void onLoadError(KsContentPage ksContentPage, String msg) {
        // The message is appended with no separator after the label.
        a_2.a("ShufflingVideo => onLoadError" + msg);

    }

    @Override
    public final void onLoadFinish(KsContentPage ksContentPage, int i) {
        a_2.a("ShufflingVideo => onLoadFinish");

    }

    @Override
    public final void onLoadStart(KsContentPage ksContentPage, int i) {
        a_2.a("ShufflingVideo => onLoadStart");

    }
}
