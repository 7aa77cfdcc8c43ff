/*
 * Puts even gaps between the cells of a grid list by setting each item's offsets from its column,
 * which is the adapter position modulo spanCount.
 */
package com.valvivio.video.adapter_new;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class GridSpacingItemDecoration extends RecyclerView.ItemDecoration {

    private int spanCount;
    private int spacing;
    private boolean includeEdge;

    /**
     * @param spanCount   列数
     * @param spacing     item 间隔
     * @param includeEdge 是否包含头尾
     */
    public GridSpacingItemDecoration(int spanCount, int spacing, boolean includeEdge) {
        this.spanCount = spanCount;
        this.spacing = spacing;
        this.includeEdge = includeEdge;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        //从0开始
        int position = parent.getChildAdapterPosition(view);
        //计算当前item 在第几列 从0开始
        int column = position % spanCount;

        if (includeEdge) {
            // Example with edges, spanCount 3 and spacing 30: columns 0, 1 and 2 get left/right
            // 30/10, 20/20 and 10/30. Each inner gap is 10+20 = 30, and each outer edge is also
            // 30.
            outRect.left = spacing - column * spacing / spanCount;
            outRect.right = (column + 1) * spacing / spanCount;
            //第一行的top的间隔也是spacing
            if (position < spanCount) {
                outRect.top = spacing;
            }
            //无论怎么处理 bottom都是spacing.
            outRect.bottom = spacing;
        } else {
            //无头尾的时候是0-spacing-0
            outRect.left = column * spacing / spanCount;
            // Without edges the same case gives 0/20, 10/10 and 20/0, so inner gaps stay 30 and
            // the outer edges are 0. Integer division rounds when spacing is not a multiple of
            // spanCount.
            outRect.right = spacing - (column + 1) * spacing / spanCount;
            //非第一行才设置top间隔
            if (position >= spanCount) {
                outRect.top = spacing;
            }
        }
    }
}
