/*
 * Shows an item's cover and, for covers that are not wider than tall, a blurred backdrop behind
 * it. onCreate looks up both image views, and onBind stores the item's template, registers a theme
 * listener and draws the cover. onThemeChanged redraws the cover with the same stored template.
 * onUnbind unregisters the wrapper made by the latest onBind, so binds and unbinds have to come in
 * pairs.
 */
package com.kwad.components.ct.feed.item;

import android.view.View;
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
import com.kwad.sdk.core.response.helper.AdTemplateHelper;
import com.kwad.sdk.core.response.model.ImageInfo;

public final class FeedItemBlurBgPresenter extends FeedItemBasePresenter implements ThemeChangeListener {
    private CtAdTemplate adTemplate;
    private ImageView blurBgImage;
    private ImageView coverImage;
    private ThemeListenerWrapper feedListener;

    /**
     * Picks the cover's scale type and the backdrop's visibility from the cover's pixel size, then
     * loads the cover. Example: 1280x720 takes the first branch, so the cover is cropped and there
     * is no backdrop. 720x1280 takes the second branch, and so does a square 720x720, because the
     * test is strict.
     */
    private void bindCover(CtAdTemplate adTemplate) {
        final ImageInfo ksImage = CtAdTemplateHelper.getCoverImage(adTemplate);

        int h = ksImage.getHeight();
        int w = ksImage.getWidth();
        String coverUrl = ksImage.getUrl();

        if (w > h) {
            // w > h, use centerCrop to display cover, and then make the blur background display gone
            this.coverImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
            this.blurBgImage.setVisibility(View.GONE);
        } else {
            // w <= h, use fitCenter to display cover, and then make the blur background display visible
            this.coverImage.setScaleType(ImageView.ScaleType.FIT_CENTER);
            // The backdrop loads from a separate blur URL taken from the template, not from the
            // cover URL.
            com.kwad.sdk.glide.c_2.a(((FeedItemCallerContext) callerContext).context)
                    .a(AdTemplateHelper.getBlurBackgroundUrl(adTemplate))
                    .a(this.blurBgImage);
            this.blurBgImage.setVisibility(View.VISIBLE);
        }

        // The cover request gets an ImageLoadListener built from the same URL and template, and
        // both drawable calls read the item style's blurCoverPlaceholderRes afresh on each call
        // rather than caching it.
        com.kwad.sdk.glide.c_2.a(((FeedItemCallerContext) callerContext).context)
                .a(coverUrl).a(new ImageLoadListener(coverUrl, adTemplate))
                .a(this.getContext().getResources().getDrawable(FeedItemBasePresenter.getItemStyle().blurCoverPlaceholderRes))
                .c(this.getContext().getResources().getDrawable(FeedItemBasePresenter.getItemStyle().blurCoverPlaceholderRes))
                .a(this.coverImage);
    }

    @Override
    public final void onBind() {
        super.onBind();
        this.adTemplate = ((FeedItemCallerContext) this.callerContext).adTemplate;
        // A fresh wrapper is made on each bind, and onUnbind needs this exact instance to
        // unregister it.
        this.feedListener = new ThemeListenerWrapper<>(this);
        ThemeManager.getInstance().register(this.feedListener);

        this.bindCover(this.adTemplate);
    }

    @Override
    public final void onCreate() {
        super.onCreate();
        this.blurBgImage = (ImageView) this.findViewById(R.id.ksad_feed_item_blur_bg);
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
