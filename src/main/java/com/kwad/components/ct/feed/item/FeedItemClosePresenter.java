/*
 * Adds a close button that removes its item from the feed list and follows theme changes for the
 * button's icon. onCreate finds the button, makes this presenter its click listener and sets the
 * icon from the item style. onBind stores the template and page list and registers a theme
 * listener, which onUnbind removes again.
 */
package com.kwad.components.ct.feed.item;

import android.view.View;
import android.widget.ImageView;

import com.kwad.components.ct.feed.home.item.base.FeedItemBasePresenter;
import com.kwad.components.ct.feed.home.item.base.FeedItemCallerContext;
import com.kwad.components.ct.response.model.CtAdTemplate;
import com.kwad.components.ct.theme.ThemeChangeListener;
import com.kwad.components.ct.theme.ThemeListenerWrapper;
import com.kwad.components.ct.theme.ThemeManager;
import com.kwad.components.ct.theme.ThemeViewHelper;
import com.kwad.sdk.R;
import com.kwad.sdk.base.ui.UiUtils;
import com.kwad.sdk.core.report.AdReportManager;
import com.kwad.sdk.core.response.helper.AdTemplateHelper;
import com.kwad.sdk.lib.pagelist.PageList;

public final class FeedItemClosePresenter extends FeedItemBasePresenter implements View.OnClickListener,
        ThemeChangeListener {
    private CtAdTemplate adTemplate;
    private ImageView closeButton;
    private PageList<?, CtAdTemplate> pageList;
    private ThemeListenerWrapper feedListener;

    @Override
    public final void onBind() {
        super.onBind();
        this.adTemplate = ((FeedItemCallerContext) this.callerContext).adTemplate;
        this.pageList = ((FeedItemCallerContext) this.callerContext).pageList;
        this.feedListener = new ThemeListenerWrapper<>(this);
        ThemeManager.getInstance().register(this.feedListener);
    }

    @Override
    public final void onCreate() {
        super.onCreate();
        this.closeButton = (ImageView) findViewById(R.id.ksad_feed_item_close);
        this.closeButton.setOnClickListener(this);
        // The icon is set here once and again on each theme change; binding a new item leaves it
        // as it is.
        ThemeViewHelper.setImageResource(this.closeButton, FeedItemBasePresenter.getItemStyle().closeIconRes);
    }

    @Override
    public final void onUnbind() {
        super.onUnbind();
        ThemeManager.getInstance().unregister(this.feedListener);
    }

    @Override
    public final void onThemeChanged(int position) {
        ThemeViewHelper.setImageResource(this.closeButton, FeedItemBasePresenter.getItemStyle().closeIconRes);
    }

    @Override
    public final void onClick(View view) {
        if (UiUtils.isFastClick()) {
            return;
        }

        // Only the close button is wired to this listener. Ad items report code 69 before removal,
        // and other items are only removed.
        if (view == this.closeButton) {
            if (AdTemplateHelper.isAd(this.adTemplate)) {
                AdReportManager.reportAdClick(this.adTemplate, 69);
            }
        }

        // Removal runs for ad and non-ad items alike, but never after a fast repeat tap.
        this.pageList.remove(this.adTemplate);
    }
}
