/*
 * Tracks the list an adapter shows and switches it to a new list, either at once or through a
 * DiffUtil diff computed off the main thread. submitList handles null-to-list and list-to-null
 * directly, as a full insert or a full removal. Only a list-to-list change is diffed, on the
 * background executor, and its result is applied through the main-thread executor. Every accepted
 * call bumps a generation counter so that an older, slower diff cannot overwrite a newer list. The
 * running flag reports whether a diff is still in flight.
 */
package com.kwad.sdk.lib.widget.kwai.kwai;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.ListUpdateCallback;
import androidx.recyclerview.widget.RecyclerView;

import java.util.Collections;
import java.util.List;

public final class AsyncListDiffer<T> {
    private final ListUpdateCallback listUpdateCallback;
    private final AsyncDifferConfig<T> config;
    private final RecyclerView.Adapter adapter;
    @Nullable
    private List<T> list;
    @NonNull
    private List<T> readOnlyList = Collections.emptyList();
    /**
     * True from the start of a background diff until that diff is applied or superseded by a later
     * call. It is volatile so reads from other threads see the latest write.
     */
    public volatile boolean running;
    /**
     * Incremented by forceSetList and by every submitList that gets past the identity check. A diff
     * result is applied only when its generation is still the latest.
     */
    private int maxScheduledGeneration;

    public AsyncListDiffer(
            @NonNull final ListUpdateCallback listUpdateCallback,
            @NonNull final AsyncDifferConfig<T> config,
            @NonNull final RecyclerView.Adapter adapter
    ) {
        this.listUpdateCallback = listUpdateCallback;
        this.config = config;
        this.adapter = adapter;
    }

    @NonNull
    public final List<T> getCurrentList() {
        return this.readOnlyList;
    }

    public final void submitList(final List<T> newList) {
        final List<T> oldList = this.list;
        // Resubmitting the same list instance is ignored, so edits made inside that instance are
        // never diffed.
        if (newList == oldList) {
            return;
        }

        final int generation = ++this.maxScheduledGeneration;
        // Cleared first so that both direct branches end with running false; only the diff branch
        // sets it again.
        this.running = false;
        if (newList == null) {
            // oldList cannot be null here, because two nulls are equal and were returned above.
            this.listUpdateCallback.onRemoved(0, oldList.size());
            this.list = null;
            this.readOnlyList = Collections.emptyList();
        } else if (oldList == null) {
            this.listUpdateCallback.onInserted(0, newList.size());
            this.list = newList;
            this.readOnlyList = Collections.unmodifiableList(newList);
        } else {
            this.running = true;
            // Both lists are read later on the background thread without being copied. They must
            // stay unchanged until the diff is applied.
            config.getBackgroundExecutor().execute(new Runnable() {
                @Override
                public final void run() {
                    final DiffUtil.Callback callback = new DiffUtil.Callback() {
                        @Override
                        public final int getOldListSize() {
                            return oldList.size();
                        }

                        @Override
                        public final int getNewListSize() {
                            return newList.size();
                        }

                        @Override
                        public final boolean areItemsTheSame(final int oldItemPosition, final int newItemPosition) {
                            return config.getDiffCallback().areItemsTheSame(oldList.get(oldItemPosition), newList.get(newItemPosition));
                        }

                        @Override
                        public final boolean areContentsTheSame(final int oldItemPosition, final int newItemPosition) {
                            return config.getDiffCallback().areContentsTheSame(oldList.get(oldItemPosition), newList.get(newItemPosition));
                        }

                        @Override
                        @Nullable
                        public final Object getChangePayload(final int oldItemPosition, final int newItemPosition) {
                            // A null payload reports changes without partial data, so the adapter
                            // rebinds the whole item.
                            return null;
                        }
                    };
                    final DiffUtil.DiffResult result = DiffUtil.calculateDiff(callback);
                    // The generation check runs on the main-thread executor. For example, if list
                    // A gets generation 1 and list B gets generation 2, and A's diff finishes
                    // last, then 1 != 2 and A's result is dropped.
                    config.getMainThreadExecutor().execute(new Runnable() {
                        @Override
                        public final void run() {
                            // Only the latest submitted list is applied
                            if (maxScheduledGeneration == generation) {
                                applyDiffResult(newList, result);
                            }
                        }
                    });
                }
            });
        }
    }

    /**
     * 此方法不判断是否和之前的数据一致
     */
    public final void forceSetList(List<T> newList) {
        // Sets the list immediately and refreshes the whole adapter without a diff, bypassing
        // listUpdateCallback; a pending diff is discarded. newList must be non-null, since
        // Collections.unmodifiableList rejects null.
        ++this.maxScheduledGeneration;
        this.running = false;
        this.list = newList;
        this.readOnlyList = Collections.unmodifiableList(newList);
        adapter.notifyDataSetChanged();
    }

    private void applyDiffResult(@NonNull final List<T> newList, @NonNull final DiffUtil.DiffResult diffResult) {
        // The list is swapped before dispatching, so anything that reads getCurrentList during the
        // notifications already sees the new list.
        this.list = newList;
        this.readOnlyList = Collections.unmodifiableList(newList);
        diffResult.dispatchUpdatesTo(this.listUpdateCallback);
        this.running = false;
        // The commit callback runs only after the updates are dispatched and running is cleared.
        if (this.config.getCommitCallback() != null) {
            this.config.getCommitCallback().run();
        }
    }
}
