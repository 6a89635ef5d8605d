/*
 * Stand-in for the content SDK API (an ad service, not rebuilt here): only the members this app calls.
 */
package com.kwad.sdk.api;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.List;

/**
 * The page's fragment shows a placeholder; when its view is created the load listeners hear of the
 * load, which fails for a posId that is not positive.
 */
public class KsContentPage {

    private final KsScene scene;

    private final List<OnPageLoadListener> loadListeners = new ArrayList<>();

    KsContentPage(KsScene scene) {
        this.scene = scene;
    }

    public void addPageLoadListener(OnPageLoadListener listener) {
        loadListeners.add(listener);
    }

    /**
     * This and setVideoListener below discard their listener, so no page or video events ever
     * arrive, unlike the real SDK, which reports page changes and playback to them.
     */
    public void setPageListener(PageListener listener) {
    }

    public void setVideoListener(VideoListener listener) {
    }

    public Fragment getFragment() {
        return new Fragment() {
            @Override
            public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
                View view = new View(inflater.getContext());
                view.setBackgroundColor(Color.BLACK);
                for (OnPageLoadListener listener : loadListeners) {
                    listener.onLoadStart(KsContentPage.this, 0);
                    if (scene.posId > 0) {
                        // Here the item count is always 1 and no content is fetched.
                        listener.onLoadFinish(KsContentPage.this, 1);
                    } else {
                        listener.onLoadError(KsContentPage.this, "invalid posId " + scene.posId);
                    }
                }
                return view;
            }
        };
    }

    public static class ContentItem {
    }

    public interface OnPageLoadListener {
        void onLoadStart(KsContentPage page, int loadType);

        void onLoadFinish(KsContentPage page, int itemCount);

        void onLoadError(KsContentPage page, String msg);
    }

    public interface PageListener {
        void onPageEnter(ContentItem item);

        void onPageLeave(ContentItem item);

        void onPagePause(ContentItem item);

        void onPageResume(ContentItem item);
    }

    public interface VideoListener {
        void onVideoPlayStart(ContentItem item);

        void onVideoPlayPaused(ContentItem item);

        void onVideoPlayResume(ContentItem item);

        void onVideoPlayCompleted(ContentItem item);

        void onVideoPlayError(ContentItem item, int what, int extra);
    }
}
