package com.kwad.sdk.lib.widget.kwai.a;

import com.kwad.sdk.mvp.Presenter;

/**
 * Reads its {@link PresenterViewHolder.PresenterContext} when bound: dataSource, model,
 * position, view, fragment and recyclerView.
 */
public abstract class BasePresenter<
        MODEL,
        CallerContext extends PresenterViewHolder.PresenterContext<MODEL>
        >
        extends Presenter {
    /**
     * Null until the first onBind. It is set after super.onBind() has run.
     */
    public CallerContext context;

    @Override
    public void onBind() {
        super.onBind();
        context = (CallerContext) getCallerContext();
    }
}
