/*
 * Base for presenters of the related list; after base binding it narrows the caller context to
 * RelatedListSource.
 */
package com.kwad.components.ct.horizontal.video.related.source;

import com.kwad.components.ct.response.model.CtAdTemplate;
import com.kwad.sdk.lib.list.mvp.RecyclerListPresenter;

public abstract class RelatedListPresenter extends RecyclerListPresenter<CtAdTemplate, RelatedListSource> {

	@Override
	public void onBind() {
		super.onBind();
		// Must follow super.onBind, which sets up the caller context this reads.
		callerContext = (RelatedListSource) getCallerContext();
	}
}
