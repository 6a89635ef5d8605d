/*
 * Forwards each list-update event, such as those DiffUtil dispatches, to the matching
 * RecyclerView.Adapter notification. Positions, counts and payloads pass through unchanged.
 */
package com.kwad.sdk.lib.widget.kwai.kwai;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.ListUpdateCallback;
import androidx.recyclerview.widget.RecyclerView;

public final class AdapterListUpdateCallback implements ListUpdateCallback {
    @NonNull
    private final RecyclerView.Adapter adapter;

    public AdapterListUpdateCallback(@NonNull final RecyclerView.Adapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final void onChanged(final int position, final int count, final Object payload) {
        // The payload, which may be null, is passed straight through to the adapter.
        this.adapter.notifyItemRangeChanged(position, count, payload);
    }

    @Override
    public final void onInserted(final int position, final int count) {
        this.adapter.notifyItemRangeInserted(position, count);
    }

    @Override
    public final void onMoved(final int fromPosition, final int toPosition) {
        // A move always concerns one item, so it maps to notifyItemMoved rather than a range call.
        this.adapter.notifyItemMoved(fromPosition, toPosition);
    }

    @Override
    public final void onRemoved(final int position, final int count) {
        this.adapter.notifyItemRangeRemoved(position, count);
    }
}
