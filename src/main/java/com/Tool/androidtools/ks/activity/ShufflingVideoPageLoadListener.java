package com.Tool.androidtools.ks.activity;

import com.kwad.sdk.api.KsContentPage;

import i.VideoLog;

/**
 * Only logs the page load stages through VideoLog; it does not retry or close the screen on error.
 */
public final class ShufflingVideoPageLoadListener implements KsContentPage.OnPageLoadListener {
    @Override
    public final void onLoadError(KsContentPage ksContentPage, String msg) {
        // The message is appended with no separator after the label.
        VideoLog.log("ShufflingVideo => onLoadError" + msg);

    }

    @Override
    public final void onLoadFinish(KsContentPage ksContentPage, int itemCount) {
        VideoLog.log("ShufflingVideo => onLoadFinish");

    }

    @Override
    public final void onLoadStart(KsContentPage ksContentPage, int loadType) {
        VideoLog.log("ShufflingVideo => onLoadStart");

    }
}
