/*
 * Grid layout manager whose onMeasure sizes the RecyclerView to its summed content instead of the
 * viewport. It walks every item, measures a child through measureChild into the shared childSize
 * array, and adds one child's extent per grid line. Any dimension whose spec is EXACTLY keeps the
 * parent's size; otherwise the summed total is used.
 */
package com.valvivio.video.activity_new.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.OrientationHelper;
import androidx.recyclerview.widget.RecyclerView;

public class FullyGridLayoutManager extends GridLayoutManager {

    /**
     * Scratch buffer written by measureChild: index 0 is width and index 1 is height, margins
     * included.
     */
    private int[] childSize = new int[2];

    public FullyGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }

    @Override
    public void onMeasure(RecyclerView.Recycler recycler, RecyclerView.State state, int widthSpec, int heightSpec) {
        int widthMode = View.MeasureSpec.getMode(widthSpec);
        int heightMode = View.MeasureSpec.getMode(heightSpec);
        int widthSize = View.MeasureSpec.getSize(widthSpec);
        int heightSize = View.MeasureSpec.getSize(heightSpec);
        final int itemCount = getItemCount();
        final int columnCount = getSpanCount();
        int width, height;
        int totalWidth = 0;
        int totalHeight = 0;

        for (int i = 0; i < itemCount; i++) {
            width = i;
            height = i;
            //这种写法适合通用，不过有局限性，即每行的视图高度一致
            measureChild(recycler, i, View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.UNSPECIFIED), childSize);
            if (getOrientation() == OrientationHelper.HORIZONTAL) {
                // Horizontally, each group of spanCount items adds one child width, and the height
                // is taken once from the first item.
                if (i % columnCount == 0) {
                    //换行的时候
                    totalWidth = totalWidth + childSize[0];
                }
                if (i == 0) {
                    //每一行的高度，累加一次即可
                    totalHeight = childSize[1];
                }
            } else {
                // Vertical example: with 7 items, 3 spans and children 100 tall, rows start at i =
                // 0, 3 and 6, so totalHeight = 300 and totalWidth is the first child's width.
                if (i % columnCount == 0) {
                    totalHeight = totalHeight + childSize[1];
                }
                if (i == 0) {
                    totalWidth = childSize[0];
                }

            }
        }

        // AT_MOST and UNSPECIFIED both take the summed total, so an AT_MOST limit is not applied
        // here.
        widthSize = widthMode == View.MeasureSpec.EXACTLY ? widthSize : totalWidth;
        heightSize = heightMode == View.MeasureSpec.EXACTLY ? heightSize : totalHeight;
        setMeasuredDimension(widthSize, heightSize);
    }

    private void measureChild(RecyclerView.Recycler recycler, int position, int widthSpec, int heightSpec, int[] measuredDimension) {
        // An out-of-range position leaves measuredDimension untouched, so the earlier values
        // remain.
        if(position<getItemCount()) {
            try {
                // always measures the first child
                View view = recycler.getViewForPosition(0);
                if (view != null) {
                    RecyclerView.LayoutParams p = (RecyclerView.LayoutParams) view.getLayoutParams();
                    int childWidthSpec = ViewGroup.getChildMeasureSpec(widthSpec,
                            getPaddingLeft() + getPaddingRight(), p.width);
                    int childHeightSpec = ViewGroup.getChildMeasureSpec(heightSpec,
                            getPaddingTop() + getPaddingBottom(), p.height);
                    view.measure(childWidthSpec, childHeightSpec);
                    measuredDimension[0] = view.getMeasuredWidth() + p.leftMargin + p.rightMargin;
                    measuredDimension[1] = view.getMeasuredHeight() + p.bottomMargin + p.topMargin;
                    // The measured view goes back to the recycler so the later layout pass can
                    // reuse it.
                    recycler.recycleView(view);
                }
            }catch (Exception e){
                // A failure only prints the stack trace, and childSize keeps its earlier values,
                // which are zero before any successful measure.
                e.printStackTrace();
            }
        }
    }
}
