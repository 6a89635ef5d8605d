/*
 * Receives the enter, leave, pause and resume callbacks for each feed item in ShufflingVideo's
 * content page and ignores all four, so page changes have no effect.
 */
package com.Tool.androidtools.ks.activity;

import com.kwad.sdk.api.KsContentPage;

/**
 * 刷视频广告监听
 */
public final class ShufflingVideoPageListener implements KsContentPage.PageListener {
    @Override
    public final void onPageEnter(KsContentPage.ContentItem contentItem) {
    }

    @Override
    public final void onPageLeave(KsContentPage.ContentItem contentItem) {
    }

    @Override
    public final void onPagePause(KsContentPage.ContentItem contentItem) {
    }

    @Override
    public final void onPageResume(KsContentPage.ContentItem contentItem) {
    }
}
