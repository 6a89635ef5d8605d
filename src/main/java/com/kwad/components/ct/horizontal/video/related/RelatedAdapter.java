/*
 * Builds the rows of a related-video list from a list of content templates. getItemViewType gives
 * each position a view type: 0 when there is no data or no template, 1 for ordinary content, and
 * 100 plus the feed type for ads. onCreateItemView and onCreatePresenter decode the same scheme to
 * pick a layout and a presenter chain. Every holder is a RelatedItemCallerContext that points back
 * to this adapter. On each bind it also gets a download helper (for download ads only) and the
 * shared list source.
 */
package com.kwad.components.ct.horizontal.video.related;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.kwad.components.core.download.helper.ApkDownloadHelper;
import com.kwad.components.ct.horizontal.feed.FeedItemHelper;
import com.kwad.components.ct.horizontal.video.related.item.model.RelatedItemCallerContext;
import com.kwad.components.ct.horizontal.video.related.item.presenter.RelatedAdItemPresenter;
import com.kwad.components.ct.horizontal.video.related.item.presenter.RelatedItemAuthorPresenter;
import com.kwad.components.ct.horizontal.video.related.item.presenter.RelatedItemClickPresenter;
import com.kwad.components.ct.horizontal.video.related.item.presenter.RelatedItemCoverPresenter;
import com.kwad.components.ct.horizontal.video.related.item.presenter.RelatedItemDurationPresenter;
import com.kwad.components.ct.horizontal.video.related.item.presenter.RelatedItemLogPresenter;
import com.kwad.components.ct.horizontal.video.related.item.presenter.RelatedItemTitlePresenter;
import com.kwad.components.ct.horizontal.video.related.source.RelatedListSource;
import com.kwad.components.ct.response.model.CtAdTemplate;
import com.kwad.sdk.R;
import com.kwad.sdk.api.core.fragment.KsFragment;
import com.kwad.sdk.base.ui.ViewUtils;
import com.kwad.sdk.core.response.helper.AdInfoHelper;
import com.kwad.sdk.core.response.helper.AdTemplateHelper;
import com.kwad.sdk.lib.widget.recycler.RecyclerPresenterAdapter;
import com.kwad.sdk.lib.widget.kwai.a.PresenterViewHolder;
import com.kwad.sdk.mvp.Presenter;

public final class RelatedAdapter extends RecyclerPresenterAdapter {

	private final FeedItemHelper feedHelper;
	/**
	 * Handed to every holder on bind so item presenters can reach the shared list source.
	 */
	private RelatedListSource listSource;

	public RelatedAdapter(KsFragment fragment, RecyclerView recyclerView, RelatedListSource listSource) {
		super(fragment, recyclerView);
		this.listSource = listSource;
		this.feedHelper = new FeedItemHelper();
	}

	@Override
	public final View onCreateItemView(ViewGroup parent, int viewType) {
		View itemView;
		if (isFeedItemType(viewType)) {
			// Undoes the offset, e.g. view type 103 gives feed type 3; if FeedItemHelper returns
			// null, control falls through to the blank view below because the type is not 1.
			int feedType = viewType - 100;
			itemView = FeedItemHelper.createItemView(parent, feedType);
			if (itemView != null) {
				return itemView;
			}
		}

		// Type 0 (no data or null template), other unhandled types and failed ad views get an
		// empty placeholder View, so RecyclerView always receives a view.
		if (viewType != 1) {
			return new View(parent.getContext());
		}

		itemView = ViewUtils.inflate(parent, R.layout.ksad_horizontal_detail_video_related_item_layout, false);

		return itemView;
	}

	// Ad items use their feed type offset by 100
	private static boolean isFeedItemType(int type) {
		// The lower bound is exclusive, so type 100 (feed type 0) is not treated as an ad and gets
		// the blank view and an empty presenter; types 101 to 200 cover feed types 1 to 100.
		return type <= 200 && type > 100;
	}

	@Override
	public final Presenter onCreatePresenter(int viewType) {
		// Starts empty; types other than ads and 1 keep this empty presenter, matching their blank
		// view.
		Presenter presenter = new Presenter();
		if (isFeedItemType(viewType)) {
			int feedType = viewType - 100;
			// FeedItemHelper decides how the given RelatedAdItemPresenter is combined with the
			// presenters for this feed type.
			FeedItemHelper.addFeedPresenters(feedType, presenter, new RelatedAdItemPresenter());
		} else if (viewType == 1) {
			presenter.addPresenter(new RelatedItemCoverPresenter());
			presenter.addPresenter(new RelatedItemTitlePresenter());
			presenter.addPresenter(new RelatedItemAuthorPresenter());
			presenter.addPresenter(new RelatedItemDurationPresenter());
			presenter.addPresenter(new RelatedItemClickPresenter());
			presenter.addPresenter(new RelatedItemLogPresenter());
		}
		return presenter;
	}

	@Override
	public final int getItemViewType(int position) {
		// Positions past the data, such as a footer row, map to type 0.
		if (dataList == null || position >= dataList.size()) {
			return 0;
		}

		CtAdTemplate ctAdTemplate = (CtAdTemplate) dataList.get(position);
		if (ctAdTemplate == null) {
			return 0;
		}

		if (AdTemplateHelper.isAd(ctAdTemplate)) {
			// A template of feed type 2 becomes view type 102, which isFeedItemType accepts.
			return 100 + feedHelper.getFeedType(ctAdTemplate);
		}

		return 1;
	}

	@Override
	public final boolean shouldShowLoadingFooter(boolean hasMore, boolean isLoading) {
		// The footer is shown only while more pages exist and no load is running.
		return hasMore && !isLoading;
	}

	@Override
	public final PresenterViewHolder.PresenterContext onCreatePresenterContext() {
		// Every holder context is created here as a RelatedItemCallerContext, which the cast in
		// onBindPresenterContext relies on.
		return newViewHolder();
	}

	private void bindViewHolder(RelatedItemCallerContext holder, int position) {
		// The base binding runs first; the fields set below are added on top of it.
		super.onBindPresenterContext(holder, position);

		CtAdTemplate ctAdTemplate = (CtAdTemplate) dataList.get(position);
		if (AdTemplateHelper.isAd(ctAdTemplate)
				&& AdInfoHelper.isDownloadAd(AdTemplateHelper.getAdInfo(ctAdTemplate))) {
			// Each bind builds a new helper for the template at this position.
			holder.apkDownloadHelper = new ApkDownloadHelper(ctAdTemplate);
		} else {
			// Holders are reused, so this reset keeps a recycled holder from carrying the helper
			// of an earlier download ad.
			holder.apkDownloadHelper = null;
		}

		holder.listSource = listSource;
	}

	private RelatedItemCallerContext newViewHolder() {
		RelatedItemCallerContext presenterContext = new RelatedItemCallerContext();
		presenterContext.adapter = this;
		return presenterContext;
	}

	@Override
	public final void onBindPresenterContext(PresenterViewHolder.PresenterContext presenterContext, int position) {
		bindViewHolder((RelatedItemCallerContext) presenterContext, position);
	}
}
