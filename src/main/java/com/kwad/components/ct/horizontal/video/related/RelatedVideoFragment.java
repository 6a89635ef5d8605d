/*
 * Shows the list of videos related to the template passed in the fragment arguments. newInstance
 * stores the template in a bundle, and onCreate reads it back before the base list fragment calls
 * the factory hooks below. onCreateCallerContext builds the RelatedListSource and starts a
 * PageVisibleHelper. onCreateAdapter hands that source to the adapter, and onCreateDataSource
 * wraps the template in a RelatedRequestSource. updateTemplate reuses that request source for a
 * new template. The visibility helper is paused in onPause and released in onDestroyView.
 */
package com.kwad.components.ct.horizontal.video.related;

import android.app.Activity;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.kwad.components.core.widget.visible.PageVisibleHelper;
import com.kwad.components.ct.horizontal.video.HorizontalVideoCallback;
import com.kwad.components.ct.horizontal.video.related.presenter.RelatedListLoadingPresenter;
import com.kwad.components.ct.horizontal.video.related.presenter.RelatedListScrollPresenter;
import com.kwad.components.ct.horizontal.video.related.source.RelatedListSource;
import com.kwad.components.ct.horizontal.widget.LinearDividerDecoration;
import com.kwad.components.ct.response.model.CtAdResultData;
import com.kwad.components.ct.response.model.CtAdTemplate;
import com.kwad.sdk.R;
import com.kwad.sdk.core.scene.URLPackage;
import com.kwad.sdk.lib.list.RecyclerListFragment;
import com.kwad.sdk.lib.list.mvp.RecyclerCallerContext;
import com.kwad.sdk.lib.loader.DataSource;
import com.kwad.sdk.lib.widget.recycler.RecyclerPresenterAdapter;
import com.kwad.sdk.mvp.Presenter;

import java.io.Serializable;

public final class RelatedVideoFragment extends RecyclerListFragment {

	/**
	 * Set through setCallback or directly; it is copied into the list source when the caller
	 * context is built, so a later change does not reach an existing source.
	 */
	public HorizontalVideoCallback callback;
	private RelatedRequestSource requestSource;
	private RelatedListSource dataSource;
	private CtAdTemplate template;
	private PageVisibleHelper scrollHelper;

	public static RelatedVideoFragment newInstance(CtAdTemplate template) {
		RelatedVideoFragment fragment = new RelatedVideoFragment();
		Bundle args = new Bundle();
		// The key must match the one readTemplateArg reads back.
		args.putSerializable("KEY_KS_AD_TEMPLATE", template);
		fragment.setArguments(args);
		return fragment;
	}

	private boolean readTemplateArg() {
		Bundle arguments = getArguments();
		if (arguments == null) {
			return false;
		}

		Serializable serializable = arguments.getSerializable("KEY_KS_AD_TEMPLATE");
		if (serializable instanceof CtAdTemplate) {
			this.template = (CtAdTemplate) serializable;
			// Tags the template's scene with this fragment's hash code; the template must carry a
			// non-null mAdScene here.
			this.template.mAdScene.setUrlPackage(new URLPackage(String.valueOf(this.hashCode()), 22));
			return true;
		}
		return false;
	}

	private RecyclerView.ItemDecoration createItemDecoration() {
		LinearDividerDecoration decoration = new LinearDividerDecoration(1, false, false);
		decoration.setDrawable(getContext().getResources().getDrawable(R.drawable.ksad_horizontal_detail_video_related_divider_bg));
		return decoration;
	}

	private RecyclerView.LayoutManager createLayoutManager() {
		return new LinearLayoutManager(getContext());
	}

	@Override
	public final int getLayoutResId() {
		return R.layout.ksad_horizontal_detail_video_related_layout;
	}

	@Override
	public final int getRecyclerViewId() {
		return R.id.ksad_horizontal_detail_video_related_recycler_view;
	}

	@Override
	public final RecyclerView.ItemDecoration onCreateItemDecoration(Object param) {
		return createItemDecoration();
	}

	@Override
	public final RecyclerView.LayoutManager onCreateLayoutManager(Object param) {
		return createLayoutManager();
	}

	@Override
	public final DataSource<CtAdResultData, CtAdTemplate> onCreateDataSource() {
		// The reference is kept so updateTemplate can reset and refresh this source.
		this.requestSource = new RelatedRequestSource(template);
		return this.requestSource;
	}

	@Override
	public final RecyclerPresenterAdapter<CtAdTemplate, ?> onCreateAdapter() {
		// Passes the RelatedListSource stored by onCreateCallerContext; the field is null until
		// that hook has run.
		return new RelatedAdapter(this, recyclerView, dataSource);
	}

	@Override
	public final void onCreate(@Nullable Bundle savedInstanceState) {
		// Without a usable template the host activity is finished after super.onCreate, and the
		// rest is skipped. With no activity attached, creation continues with template left null.
		if (!readTemplateArg()) {
			Activity activity = getActivity();
			if (activity != null) {
				activity.finish();
				super.onCreate(savedInstanceState);
				return;
			}
		}
		super.onCreate(savedInstanceState);
	}

	@Override
	public final RecyclerCallerContext<CtAdResultData, CtAdTemplate> onCreateCallerContext() {
		this.dataSource = new RelatedListSource();
		this.dataSource.template = template;
		this.dataSource.callback = callback;
		// rootView must already exist; the helper started here is paused in onPause and released
		// in onDestroyView.
		this.scrollHelper = new PageVisibleHelper(this, rootView, 70);
		this.scrollHelper.start();
		// Presenters reach the visibility helper through the list source.
		this.dataSource.widget = this.scrollHelper;
		return this.dataSource;
	}

	@Override
	public final boolean enableLoadMore() {
		return true;
	}

	@Override
	public final int getPreloadCount() {
		// Count passed to the base list fragment's preload setting.
		return 6;
	}

	public final void setCallback(HorizontalVideoCallback callback) {
		this.callback = callback;
	}

	@Override
	public final void addPresenters(@NonNull Presenter presenter) {
		presenter.addPresenter(new RelatedListLoadingPresenter());
		presenter.addPresenter(new RelatedListScrollPresenter());
	}

	public final void updateTemplate(CtAdTemplate template) {
		// A null template is ignored, and so is any call made before the data source exists.
		if (template == null) {
			return;
		}
		if (requestSource != null) {
			// Only the request source gets the new template; the fragment's template field and the
			// list source keep the old one.
			requestSource.resetTemplate(template);
			requestSource.refresh();
		}
	}

	@Override
	public final void onDestroyView() {
		super.onDestroyView();
		// The helper is null if the caller context was never created.
		if (scrollHelper != null) {
			scrollHelper.release();
		}
	}

	@Override
	public final void onPause() {
		super.onPause();
		if (scrollHelper != null) {
			scrollHelper.pause();
		}
	}
}
