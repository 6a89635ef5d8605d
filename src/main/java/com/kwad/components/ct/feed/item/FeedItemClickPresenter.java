/*
 * Turns taps on a feed item into an ad click report, a content click report and the opening of a
 * full-screen slide page over the whole list. onCreate wires the cover, the optional description
 * and the root view to onClick. onBind takes the template, page list and RecyclerView from the
 * caller context. When auto scroll is on, a shared position listener lets the slide page move this
 * list: each position change refreshes the page list and posts a delayed message that scrolls the
 * RecyclerView. onUnbind and onDestroy detach that listener and drop any pending scroll.
 */
package com.kwad.components.ct.feed.item;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.kwad.components.ad.feed.FeedLogger;
import com.kwad.components.ct.api.model.feed.FeedSlideParam;
import com.kwad.components.ct.feed.FeedSlideDataHolder;
import com.kwad.components.ct.feed.home.item.base.FeedItemBasePresenter;
import com.kwad.components.ct.feed.home.item.base.FeedItemCallerContext;
import com.kwad.components.ct.feed.slide.FeedSlideLauncher;
import com.kwad.components.ct.home.adx.AdxAdTemplate;
import com.kwad.components.ct.report.ContentReportManager;
import com.kwad.components.ct.response.helper.CtAdTemplateHelper;
import com.kwad.components.ct.response.helper.CtPhotoInfoHelper;
import com.kwad.components.ct.response.model.CtAdTemplate;
import com.kwad.sdk.R;
import com.kwad.sdk.base.ui.UiUtils;
import com.kwad.sdk.core.report.AdReportManager;
import com.kwad.sdk.core.response.helper.AdTemplateHelper;
import com.kwad.sdk.internal.api.SceneImpl;
import com.kwad.sdk.lib.pagelist.PageList;
import com.kwad.sdk.utils.DataCacheUtils;
import com.kwad.sdk.utils.WeakHandler;

import java.lang.ref.WeakReference;
import java.util.List;

public final class FeedItemClickPresenter extends FeedItemBasePresenter implements View.OnClickListener {
    private CtAdTemplate adTemplate;
    private ImageView coverImage;
    @Nullable
    private TextView descView;
    private RecyclerView recyclerView;
    private PageList<?, CtAdTemplate> pageList;

    private Handler handler;
    private FeedSlideDataHolder.PositionListener clickListener;

    /**
     * Starts true, and openSlidePage registers the position listener only while it is true.
     */
    private boolean scrollEnabled = true;

    /**
     * Passing true turns auto scroll off, and false turns it back on.
     */
    public final FeedItemClickPresenter disableAutoScroll(boolean disabled) {
        // Returns this so the call can be chained where the presenter is set up.
        this.scrollEnabled = !disabled;
        return this;
    }

    @Override
    public final void onCreate() {
        super.onCreate();
        this.coverImage = (ImageView) findViewById(R.id.ksad_feed_item_cover);
        // The description view may be absent from the layout, hence the null check before it gets
        // a click listener.
        this.descView = (TextView) findViewById(R.id.ksad_feed_item_photo_desc);

        this.coverImage.setOnClickListener(this);
        if (this.descView != null) {
            this.descView.setOnClickListener(this);
        }

        // Taps anywhere else on the item reach onClick through the root view and take the last
        // branch.
        this.getRootView().setOnClickListener(this);
    }

    @Override
    public final void onBind() {
        super.onBind();
        this.adTemplate = ((FeedItemCallerContext) this.callerContext).adTemplate;
        this.pageList = ((FeedItemCallerContext) this.callerContext).pageList;
        this.recyclerView = ((FeedItemCallerContext) this.callerContext).recyclerView;
    }

    @Override
    public final void onUnbind() {
        super.onUnbind();
        // Detaching on both unbind and destroy stops a recycled or destroyed item from scrolling
        // its list after the slide page moves. removeCallbacksAndMessages(null) clears every
        // pending scroll message.
        if (this.clickListener != null) {
            FeedSlideDataHolder.getInstance().removePositionListener(this.clickListener);
        }
        if (this.handler != null) {
            this.handler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        if (this.clickListener != null) {
            FeedSlideDataHolder.getInstance().removePositionListener(this.clickListener);
        }
        if (this.handler != null) {
            this.handler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    public final void onClick(View view) {
        // A fast repeat tap is dropped entirely: nothing is reported and no page opens.
        if (UiUtils.isFastClick()) {
            return;
        }

        // Only the ad click code depends on the view: 83 for the cover, 24 for the description and
        // 79 for anything else. Non-ad items report nothing here.
        if (view == this.coverImage) {
            if (AdTemplateHelper.isAd(this.adTemplate)) {
                AdReportManager.reportAdClick(this.adTemplate, 83);
            }
        } else if (view == this.descView) {
            if (AdTemplateHelper.isAd(this.adTemplate)) {
                AdReportManager.reportAdClick(this.adTemplate, 24);
            }
        } else {
            if (AdTemplateHelper.isAd(this.adTemplate)) {
                AdReportManager.reportAdClick(this.adTemplate, 79);
            }
        }

        // reportFeedClick still runs when openSlidePage returns early because the scene is
        // missing.
        this.openSlidePage();
        this.reportFeedClick();
    }

    private void openSlidePage() {
        // Without an ad scene there is no entry scene for the slide parameters, so nothing is
        // opened.
        final SceneImpl mAdScene = ((FeedItemCallerContext) this.callerContext).adTemplate.mAdScene;
        if (mAdScene == null) {
            return;
        }
        // The slide page gets the page list's items after they pass through
        // AdxAdTemplate.getOriginalAdTemplate. The shared holder is filled and reset before the
        // listener is added and the page is launched.
        List<CtAdTemplate> adTemplateList = AdxAdTemplate.getOriginalAdTemplate(
                ((FeedItemCallerContext) this.callerContext).pageList.getItems());

        DataCacheUtils.cache(CtAdTemplateHelper.convertTemplates(adTemplateList), ((FeedItemCallerContext) this.callerContext).position);
        FeedSlideDataHolder.getInstance().setData(adTemplateList);
        FeedSlideDataHolder.getInstance().reset();
        // With auto scroll off, the holder still gets the data but no listener, so this feed does
        // not follow the slide page.
        if (this.scrollEnabled) {
            FeedSlideDataHolder.getInstance().addPositionListener(getClickListener());
        }

        FeedSlideParam slideParam = new FeedSlideParam();
        slideParam.mEntryScene = mAdScene.entryScene;
        // The tapped item's position becomes the slide page's starting item.
        slideParam.mSelectedPosition = ((FeedItemCallerContext) this.callerContext).position;
        slideParam.mIsWallpaperPage = CtPhotoInfoHelper.isWallpaper(
                CtAdTemplateHelper.getPhotoInfo(((FeedItemCallerContext) this.callerContext).adTemplate));
        FeedSlideLauncher.launch(((FeedItemCallerContext) this.callerContext).context, slideParam);
    }

    /**
     * Creates the listener once and reuses it, so removePositionListener in onUnbind and onDestroy
     * matches the same instance that was added.
     */
    private FeedSlideDataHolder.PositionListener getClickListener() {
        if (this.clickListener == null) {
            this.clickListener = new PositionHandler(this);
        }
        return this.clickListener;
    }

    private void reportFeedClick() {
        ContentReportManager.getInstance().reportItemClick(((FeedItemCallerContext) this.callerContext).adTemplate, 1);
    }

    /**
     * Holds the presenter only through a WeakReference, so the listener kept by the shared holder
     * does not keep the presenter reachable. Every callback returns quietly once the reference is
     * cleared.
     */
    public static final class PositionHandler implements FeedSlideDataHolder.PositionListener, WeakHandler.MessageCallback {
        private final int messageWhat = 100;
        private WeakReference<FeedItemClickPresenter> presenterRef;

        public PositionHandler(FeedItemClickPresenter presenter) {
            this.presenterRef = new WeakReference<>(presenter);
        }

        @Override
        public final void handleMessage(Message msg) {
            FeedItemClickPresenter presenter = this.presenterRef.get();
            if (presenter == null) {
                return;
            }

            // Ignores any message whose what is not 100, the only value onPositionChanged sends.
            if (msg.what == this.messageWhat) {
                int position = msg.arg1;
                presenter.recyclerView.scrollToPosition(position);
            }
        }

        @Override
        public final void onPositionChanged(int position) {
            FeedLogger.log("position=", position, "FeedHomeItemClickPresenter");
            FeedItemClickPresenter presenter = this.presenterRef.get();
            if (presenter == null) {
                return;
            }

            // The WeakHandler is created on the first position change and stored on the presenter,
            // so onUnbind and onDestroy can clear its queue.
            if (presenter.pageList != null) {
                presenter.pageList.notifyDataChanged();
                if (presenter.handler == null) {
                    presenter.handler = new WeakHandler(this);
                }
                // Example: a change to position 7 refreshes the page list at once and scrolls the
                // RecyclerView to position 7 about 100 ms later.
                Message msg = Message.obtain(presenter.handler);
                msg.what = this.messageWhat;
                msg.arg1 = position;
                presenter.handler.sendMessageDelayed(msg, 100);
            }

        }
    }
}
