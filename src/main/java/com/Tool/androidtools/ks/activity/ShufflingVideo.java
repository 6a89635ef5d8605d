/*
 * Shows a scrolling video feed from KsAdSDK full screen. onCreate builds a KsScene from
 * Constant.k_content, gets a content page from the SDK load manager, attaches a logging load
 * listener plus page and video listeners, and puts the page's fragment into the layout.
 */
package com.Tool.androidtools.ks.activity;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.Tool.androidtools.config.Constant;
import com.android.netshere.R;
import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsContentPage;
import com.kwad.sdk.api.KsScene;

/**
 * 快手 刷视频
 */
public class ShufflingVideo extends FragmentActivity {
    /**
     * With no super call, the back key neither closes this activity nor pops the feed fragment.
     */
    @Override
    public final void onBackPressed() {
    }

    @Override
    public final void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.shuffling_layout);
        KsScene scene = new KsScene.Builder(Constant.k_content)
                .build();

        KsContentPage feedsPage = KsAdSDK.getLoadManager().loadContentPage(scene);
        feedsPage.addPageLoadListener(new ShufflingVideoPageLoadListener());
        feedsPage.setPageListener(new ShufflingVideoPageListener());
        feedsPage.setVideoListener(new ShufflingVideoVideoListener());
        Fragment fragment = feedsPage.getFragment();
        FragmentManager fragmentManager = getSupportFragmentManager();

        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // The layout must hold a view with id fragment_container, or adding the fragment fails.
        // Replacing drops a fragment restored after recreation, so only this page is shown.
        transaction.replace(R.id.fragment_container, fragment);
        // commit is asynchronous, so the fragment is attached on the main thread after onCreate
        // returns.
        transaction.commit();
    }
}
