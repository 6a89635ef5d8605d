/*
 * Sizes the cover frame to the cover's orientation and loads the cover into it, and does both
 * again when the theme changes. onCreate finds the frame and the image view. onBind stores the
 * template, registers a theme listener and calls bindCover, and onThemeChanged repeats bindCover
 * with the stored template. onUnbind unregisters the wrapper made by the latest onBind.
 */
package com.kwad.components.ct.feed.item;

import android.view.ViewGroup;
import android.widget.ImageView;

import com.kwad.components.ct.feed.home.item.base.FeedItemBasePresenter;
import com.kwad.components.ct.feed.home.item.base.FeedItemCallerContext;
import com.kwad.components.ct.image.ImageLoadListener;
import com.kwad.components.ct.response.helper.CtAdTemplateHelper;
import com.kwad.components.ct.response.model.CtAdTemplate;
import com.kwad.components.ct.theme.ThemeChangeListener;
import com.kwad.components.ct.theme.ThemeListenerWrapper;
import com.kwad.components.ct.theme.ThemeManager;
import com.kwad.sdk.R;
import com.kwad.sdk.base.ui.UiUtils;
import com.kwad.sdk.core.response.model.ImageInfo;
import com.kwad.sdk.widget.KSFrameLayout;

public final class FeedItemCoverContainerPresenter extends FeedItemBasePresenter implements ThemeChangeListener {
    private CtAdTemplate adTemplate;
    private ImageView coverImage;
    private KSFrameLayout coverContainer;
    private ThemeListenerWrapper feedListener;

    /**
     * Sets the frame's width and ratio before the image request. Example: 1280x720, and also a
     * square 720x720, take the first branch, which uses the fixed dimension width and ratio
     * 1.3333334. A 720x1280 cover fills the parent's width with ratio 0.75, the reciprocal.
     */
    private void bindCover(CtAdTemplate adTemplate) {
        final ImageInfo ksImage = CtAdTemplateHelper.getCoverImage(adTemplate);

        int h = ksImage.getHeight();
        int w = ksImage.getWidth();
        String coverUrl = ksImage.getUrl();

        // This cast holds only if the frame's parent gives it margin layout params.
        ViewGroup.MarginLayoutParams marginParams = (ViewGroup.MarginLayoutParams) this.coverContainer.getLayoutParams();
        if (w >= h) {
            // display width of cover which is horizontal
            marginParams.width = UiUtils.getDimensionPixelSize(this.getContext(), R.dimen.ksad_content_feed_item_single_large_width);
            this.coverContainer.setRatio(1.3333334F);
        } else {
            marginParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            this.coverContainer.setRatio(0.75F);
        }
        // Calling setLayoutParams applies the changed width; editing the params object alone does
        // not request a new layout.
        this.coverContainer.setLayoutParams(marginParams);

        // Uses the large-cover placeholder from the item style, unlike the blur and plain cover
        // presenters.
        com.kwad.sdk.glide.c_2.a(((FeedItemCallerContext) callerContext).context)
                .a(coverUrl).a(new ImageLoadListener(coverUrl, adTemplate))
                .a(this.getContext().getResources().getDrawable(FeedItemBasePresenter.getItemStyle().largeCoverPlaceholderRes))
                .c(this.getContext().getResources().getDrawable(FeedItemBasePresenter.getItemStyle().largeCoverPlaceholderRes))
                .a(this.coverImage);
    }

    @Override
    public final void onBind() {
        super.onBind();
        this.adTemplate = ((FeedItemCallerContext) this.callerContext).adTemplate;
        this.feedListener = new ThemeListenerWrapper<>(this);
        ThemeManager.getInstance().register(this.feedListener);

        this.bindCover(this.adTemplate);
    }

    @Override
    public final void onCreate() {
        super.onCreate();
        this.coverContainer = (KSFrameLayout) this.findViewById(R.id.ksad_cover_container);
        this.coverImage = (ImageView) this.findViewById(R.id.ksad_feed_item_cover);
    }

    @Override
    public final void onUnbind() {
        super.onUnbind();
        ThemeManager.getInstance().unregister(this.feedListener);
    }

    @Override
    public final void onThemeChanged(int position) {
        this.bindCover(this.adTemplate);
    }
}
