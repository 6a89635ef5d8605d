/*
 * Reports an item's exposure whenever its root frame signals that it is visible. onCreate finds
 * the frame, onBind attaches one shared visibility listener and onUnbind detaches it, so an
 * unbound item reports nothing until it is bound again.
 */
package com.kwad.components.ct.feed.item;

import android.view.View;

import com.kwad.components.ct.feed.home.item.base.FeedItemBasePresenter;
import com.kwad.components.ct.feed.home.item.base.FeedItemCallerContext;
import com.kwad.components.ct.report.ContentReportManager;
import com.kwad.sdk.R;
import com.kwad.sdk.widget.KSFrameLayout;
import com.kwad.sdk.widget.ViewVisibleListener;

public final class FeedItemRootPresenter extends FeedItemBasePresenter {
    private KSFrameLayout rootLayout;
    /**
     * One listener instance serves every bind. It reads the caller context when it fires, so it
     * reports whichever template is bound at that moment.
     */
    private ViewVisibleListener visibleListener = new ViewVisibleListener() {
        @Override
        public final void onViewVisible(View v) {
            reportExposure();
        }
    };

    private void reportExposure() {
        ContentReportManager.getInstance().reportItemShow(((FeedItemCallerContext) this.callerContext).adTemplate);
    }

    @Override
    public final void onBind() {
        super.onBind();

        this.rootLayout.setViewVisibleListener(this.visibleListener);
    }

    @Override
    public final void onCreate() {
        super.onCreate();

        this.rootLayout = (KSFrameLayout) this.findViewById(R.id.ksad_feed_item_root);
    }

    @Override
    public final void onUnbind() {
        super.onUnbind();

        // Passing null stops exposure reports for an item that is no longer bound.
        this.rootLayout.setViewVisibleListener(null);
    }
}
