/*
 * Reads the first and last visible adapter positions from a RecyclerView's layout manager and
 * smooth-scrolls the view toward a given position. ProgressListener is a callback type for a
 * progress fraction between 0 and 1. The two position helpers return -1 in three cases: a null
 * view, a null layout manager, or a manager that is neither linear nor staggered grid. For a
 * staggered grid they take the extreme value across all spans.
 */
package com.kwad.sdk.lib.widget.kwai;

import android.view.animation.AccelerateDecelerateInterpolator;

import androidx.annotation.FloatRange;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

public final class RecyclerHelper {
    public static int getFirstVisiblePosition(RecyclerView recyclerView) {
        int minPos = -1;
        if (recyclerView == null) {
            return -1;
        }
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (layoutManager == null) {
            return -1;
        }
        // GridLayoutManager is a subclass of LinearLayoutManager, so grids take this branch as
        // well.
        if (layoutManager instanceof LinearLayoutManager) {
            minPos = ((LinearLayoutManager) layoutManager).findFirstVisibleItemPosition();
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            // The array holds one entry per span, and passing null lets the manager allocate it.
            // For example, spans at positions {4, 3, 5} give a minimum of 3.
            int[] pos = ((StaggeredGridLayoutManager) layoutManager).findFirstVisibleItemPositions(null);
            if (pos != null && pos.length > 0) {
                minPos = pos[0];
                int count = pos.length;

                for (int index = 0; index < count; ++index) {
                    minPos = Math.min(pos[index], minPos);
                }
            }
        }

        return minPos;
    }

    /**
     * Negative positions and a null view are ignored. A position outside the attached children
     * uses the view's own smooth scroll.
     */
    public static void scrollToPosition(RecyclerView recyclerView, int position) {
        if (recyclerView != null && position >= 0) {
            int firstPosition = recyclerView.getChildLayoutPosition(recyclerView.getChildAt(0));
            int lastPosition = recyclerView.getChildLayoutPosition(recyclerView.getChildAt(recyclerView.getChildCount() - 1));
            // The layout positions of the first and last attached children bound the targets that
            // are already on screen. Targets outside that range are left to the view's own smooth
            // scroll.
            if (position < firstPosition) {
                recyclerView.smoothScrollToPosition(position);
            } else if (position <= lastPosition) {
                // Turns the adapter position into a child index. For example, target 12 with the
                // first child at 10 gives index 2. Scrolling by that child's top brings it to the
                // top edge, and the bounds check guards against a mismatch between layout
                // positions and the child count.
                position -= firstPosition;
                if (position >= 0 && position < recyclerView.getChildCount()) {
                    recyclerView.smoothScrollBy(0, recyclerView.getChildAt(position).getTop(), new AccelerateDecelerateInterpolator());
                }

            } else {
                recyclerView.smoothScrollToPosition(position);
            }
        }
    }

    public static int getLastVisiblePosition(RecyclerView recyclerView) {
        int maxPos = -1;
        if (recyclerView == null) {
            return -1;
        }
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (layoutManager == null) {
            return -1;
        }
        if (layoutManager instanceof LinearLayoutManager) {
            maxPos = ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            // Mirrors the first-position lookup but keeps the maximum, so spans at {7, 9, 8} give
            // 9.
            int[] pos = ((StaggeredGridLayoutManager) layoutManager).findLastVisibleItemPositions(null);
            if (pos != null && pos.length > 0) {
                maxPos = pos[0];
                int count = pos.length;

                for (int index = 0; index < count; ++index) {
                    maxPos = Math.max(maxPos, pos[index]);
                }
            }
        }

        return maxPos;
    }

    public interface ProgressListener {
        void onProgress(@FloatRange(from = 0.0D, to = 1.0D) float progress);
    }
}
