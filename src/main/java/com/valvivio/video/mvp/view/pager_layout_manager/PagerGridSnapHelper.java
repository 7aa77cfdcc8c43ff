/*
 * Makes a RecyclerView paged by PagerGridLayoutManager settle with a page's first cell at the
 * start edge. The layout manager must be a PagerGridLayoutManager, since two methods cast to it.
 * findTargetSnapPosition picks the page a fling lands on. findSnapView picks the nearest attached
 * page-start cell. calculateDistanceToFinalSnap gives how far to scroll so that cell meets the
 * padded start edge.
 */
package com.valvivio.video.mvp.view.pager_layout_manager;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

/** Settles a flung grid of pages on a page: the first cell of a page at the grid's start. */
public class PagerGridSnapHelper extends PagerSnapHelper {

    @Override
    public int[] calculateDistanceToFinalSnap(@NonNull RecyclerView.LayoutManager layoutManager, @NonNull View targetView) {
        // The target is aligned to the start edge inside the padding. The axis the manager cannot
        // scroll always gets 0.
        return new int[]{layoutManager.canScrollHorizontally() ? layoutManager.getDecoratedLeft(targetView) - layoutManager.getPaddingLeft() : 0,
                layoutManager.canScrollVertically() ? layoutManager.getDecoratedTop(targetView) - layoutManager.getPaddingTop() : 0};
    }

    @Override
    public View findSnapView(RecyclerView.LayoutManager layoutManager) {
        int pageSize = ((PagerGridLayoutManager) layoutManager).getPageSize();
        View snap = null;
        for (int i = 0; i < layoutManager.getChildCount(); i++) {
            View child = layoutManager.getChildAt(i);
            // Only positions that are a multiple of pageSize start a page. If no attached child
            // starts a page, the result is null and no snap happens.
            if (layoutManager.getPosition(child) % pageSize == 0 && (snap == null || distance(layoutManager, child) < distance(layoutManager, snap))) {
                snap = child;
            }
        }
        return snap;
    }

    @Override
    public int findTargetSnapPosition(RecyclerView.LayoutManager layoutManager, int velocityX, int velocityY) {
        PagerGridLayoutManager manager = (PagerGridLayoutManager) layoutManager;
        int first = manager.findFirstVisibleItemPosition();
        if (first == RecyclerView.NO_POSITION) {
            return RecyclerView.NO_POSITION;
        }
        // A positive velocity along the scroll axis moves to the next page; zero or negative stays
        // on the first visible page. For example, pageSize 6, first 8 and velocity 500 gives 8 / 6
        // + 1 = 2.
        int page = first / manager.getPageSize() + ((manager.canScrollHorizontally() ? velocityX : velocityY) > 0 ? 1 : 0);
        // The page is clamped to the last one. With 13 items and pageSize 6 that is (13 − 1) / 6 =
        // 2, so the position returned is 12.
        return Math.min(page, (manager.getItemCount() - 1) / manager.getPageSize()) * manager.getPageSize();
    }

    private int distance(RecyclerView.LayoutManager layoutManager, View child) {
        int[] distance = calculateDistanceToFinalSnap(layoutManager, child);
        // The sum of both axes acts as one distance, since with one scroll axis the other is 0.
        return Math.abs(distance[0]) + Math.abs(distance[1]);
    }
}
