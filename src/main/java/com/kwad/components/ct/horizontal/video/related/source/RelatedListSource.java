/*
 * Caller context shared by list presenters and adapter holders; besides the base list state, it
 * carries the host callback, the current template and the page-visibility helper, all set by the
 * fragment.
 */
package com.kwad.components.ct.horizontal.video.related.source;

import com.kwad.components.core.widget.visible.PageVisibleHelper;
import com.kwad.components.ct.horizontal.video.HorizontalVideoCallback;
import com.kwad.components.ct.response.model.CtAdResultData;
import com.kwad.components.ct.response.model.CtAdTemplate;
import com.kwad.sdk.lib.list.mvp.RecyclerCallerContext;

public final class RelatedListSource extends RecyclerCallerContext<CtAdResultData, CtAdTemplate> {

	public HorizontalVideoCallback callback;
	public CtAdTemplate template;
	public PageVisibleHelper widget;
}
