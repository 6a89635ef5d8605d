/*
 * Loads a feed item's cover image into its image view and loads it again when the theme changes.
 * onCreate finds the view, and onBind stores the template, registers a theme listener and loads
 * the cover. onUnbind unregisters the listener made by that bind.
 */
package com.kwad.components.ct.feed.item;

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

public final class FeedItemCoverPresenter extends FeedItemBasePresenter implements ThemeChangeListener {
    private CtAdTemplate adTemplate;
    private ImageView coverImage;
    private ThemeListenerWrapper feedListener;

    /**
     * Takes the URL from the template's cover image and passes the same URL, with the template, to
     * the ImageLoadListener. Both drawable calls use the item style's coverPlaceholderRes, read
     * afresh each time.
     */
    private void loadCover(CtAdTemplate adTemplate) {
        String url = CtAdTemplateHelper.getCoverImage(adTemplate).getUrl();
        com.kwad.sdk.glide.c_2.a(((FeedItemCallerContext) callerContext).context)
                .a(url).a(new ImageLoadListener(url, adTemplate))
                .a(getContext().getResources().getDrawable(FeedItemBasePresenter.getItemStyle().coverPlaceholderRes))
                .c(getContext().getResources().getDrawable(FeedItemBasePresenter.getItemStyle().coverPlaceholderRes))
                .a(this.coverImage);
    }

    @Override
    public final void onBind() {
        super.onBind();
        this.adTemplate = ((FeedItemCallerContext) callerContext).adTemplate;
        this.feedListener = new ThemeListenerWrapper<>(this);
        ThemeManager.getInstance().register(this.feedListener);

        this.loadCover(this.adTemplate);
    }

    @Override
    public final void onCreate() {
        super.onCreate();
        this.coverImage = (ImageView) findViewById(R.id.ksad_feed_item_cover);
    }

    @Override
    public final void onUnbind() {
        super.onUnbind();
        ThemeManager.getInstance().unregister(this.feedListener);
    }

    @Override
    public final void onThemeChanged(int position) {
        // Reloads with the template stored at bind time, so the cover URL stays the same and only
        // the style-dependent placeholder can differ.
        this.loadCover(this.adTemplate);
    }
}
