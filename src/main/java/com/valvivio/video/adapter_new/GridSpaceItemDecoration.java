/*
 * Sets the gaps around each cell of a RecyclerView grid. For each child it works out the row and
 * the column from the GridLayoutManager's span lookup. The first column gets spacing on its right,
 * any other column gets spacing on its left, every row gets spacing below, and the last row gets a
 * larger fixed bottom gap. countRows and getRowIndex feed the last-row test; when the layout
 * manager is not a grid, countRows yields 0, so no row counts as last.
 */
package com.valvivio.video.adapter_new;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class GridSpaceItemDecoration extends RecyclerView.ItemDecoration {

    private int spanCount;
    private int spacing;
    private boolean includeEdge;

    public GridSpaceItemDecoration(int spanCount, int spacing, boolean includeEdge) {
        this.spanCount = spanCount;
        this.spacing = spacing;
        this.includeEdge = includeEdge;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int itemCount = parent.getAdapter().getItemCount();
        // An empty adapter gets no offsets at all.
        if (itemCount <= 0) {
            return;
        }
        int lastRow;
        int column;
        int row;
        RecyclerView.LayoutManager mgr = parent.getLayoutManager();
        int position = parent.getChildAdapterPosition(view);
        // A view already detached from the adapter has no position and gets no offsets set here.
        if (position == RecyclerView.NO_POSITION) {
            return;
        }
        lastRow = countRows(mgr, itemCount) - 1;
        row = getRowIndex(mgr, position);

        // The column is the span index from the grid's span lookup, or comes from the raw
        // position when the layout manager is not a grid. With spanCount 2,
        // position 0 gets right = spacing and position 1 gets left = spacing, so the gap between
        // them is 2 × spacing.
        column = mgr instanceof GridLayoutManager
                ? ((GridLayoutManager) mgr).getSpanSizeLookup().getSpanIndex(position, ((GridLayoutManager) mgr).getSpanCount())
                : position % spanCount;
        if (column == 0) {
            outRect.left = 0;
            outRect.right = spacing;
        } else {
            outRect.left = spacing;
            outRect.right = 0;
        }
        outRect.top = 0;
        outRect.bottom = spacing;
        // extra space below the last row
        if (row == lastRow) {
            // Item offsets are in pixels, so this gap is the same raw size at every screen
            // density.
            outRect.bottom = 210;
        }
    }

    /**
     * Each row starts at span index 0, so the rows are counted by counting those items. With
     * spanCount 3 and 7 single-span items, positions 0, 3 and 6 are counted, giving 3 rows and
     * lastRow 2.
     */
    private int countRows(RecyclerView.LayoutManager lm, int itemCount) {
        int rows = 0;
        if (lm instanceof GridLayoutManager) {
            GridLayoutManager glm = (GridLayoutManager) lm;
            final GridLayoutManager.SpanSizeLookup ssl = glm.getSpanSizeLookup();
            int spanCount = glm.getSpanCount();
            for (int i = 0; i < itemCount; i++) {
                int span = ssl.getSpanIndex(i, spanCount);
                if (span == 0) {
                    rows++;
                }
            }
        }
        return rows;
    }

    /**
     * For a grid, the span group index is the row, so position 6 in the example above is in group
     * 2 and is the last row. For any other layout manager the position itself is returned.
     */
    private int getRowIndex(RecyclerView.LayoutManager lm, int position) {
        int rowIndex = position;
        if (lm instanceof GridLayoutManager) {
            GridLayoutManager glm = (GridLayoutManager) lm;
            final GridLayoutManager.SpanSizeLookup ssl = glm.getSpanSizeLookup();
            if (ssl != null) {
                rowIndex = ssl.getSpanGroupIndex(position, glm.getSpanCount());
            }
        }
        return rowIndex;
    }

}
