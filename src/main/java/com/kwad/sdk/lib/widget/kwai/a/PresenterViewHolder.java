/*
 * Binds a RecyclerView item view to a Presenter and a PresenterContext. The constructor writes the
 * item view into the context, then creates the presenter on that view. The holder never sets the
 * context's other public fields.
 */
package com.kwad.sdk.lib.widget.kwai.a;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.kwad.sdk.api.core.fragment.KsFragment;
import com.kwad.sdk.lib.a.DataSource;
import com.kwad.sdk.mvp.Presenter;

/**
 * @param <MODEL> 数据类型
 */
public final class PresenterViewHolder<MODEL, CallerContext extends PresenterViewHolder.PresenterContext<MODEL>>
        extends RecyclerView.ViewHolder {
    public final Presenter presenter;
    public final CallerContext context;

    public PresenterViewHolder(
            final View itemView,
            final Presenter presenter,
            final CallerContext context
    ) {
        super(itemView);
        this.context = context;
        // Writing the view into the context means each holder needs its own context object. A
        // shared one would keep only the last holder's view.
        this.context.view = itemView;
        this.presenter = presenter;
        this.presenter.create(this.itemView);
    }

    public static class PresenterContext<MODEL> {
        public View view;
        public KsFragment fragment;
        public RecyclerView recyclerView;
        public DataSource<?, MODEL> dataSource;

        public int position;
        public MODEL model;
    }
}
