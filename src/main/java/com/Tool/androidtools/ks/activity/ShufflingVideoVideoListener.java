/*
 * Receives playback callbacks for feed items in ShufflingVideo's content page. Every method is
 * empty, so starts, pauses, resumes, completions and playback errors, including their extra and
 * errorCode values, are dropped.
 */
package com.Tool.androidtools.ks.activity;

import com.kwad.sdk.api.KsContentPage;

/**
 * 刷视频广告监听
 */
public final class ShufflingVideoVideoListener implements KsContentPage.VideoListener {
    @Override
    public final void onVideoPlayCompleted(KsContentPage.ContentItem contentItem) {
    }

    @Override
    public final void onVideoPlayError(KsContentPage.ContentItem contentItem, int extra, int errorCode) {
    }

    @Override
    public final void onVideoPlayPaused(KsContentPage.ContentItem contentItem) {
    }

    @Override
    public final void onVideoPlayResume(KsContentPage.ContentItem contentItem) {
    }

    @Override
    public final void onVideoPlayStart(KsContentPage.ContentItem contentItem) {
    }
}
