/*
 * Connects the activity's annotated view fields and its back-button click to views found by id
 * under source. findRequiredViewAsType and findRequiredView fail when an id is missing or has the
 * wrong type, and their message names the field or method involved. The back view is kept so
 * unbind can remove its listener. unbind clears target first, so a second call throws, and then
 * nulls all five view fields.
 */
package com.valvivio.video.activity_new.activity.tripartite;

import android.view.View;
import android.widget.TextView;

import androidx.legacy.widget.Space;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ccvideo.R;
import com.scwang.smartrefresh.layout.old.SmartRefreshLayout;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;
import com.valvivio.video.view.EmptyView;

public class ThirdPayRecordActivity_ViewBinding implements Unbinder {
    private ThirdPayRecordActivity target;

    private View backView;

    public ThirdPayRecordActivity_ViewBinding(final ThirdPayRecordActivity target, View source) {
        this.target = target;

        View view;
        target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_common_title, "field 'mTvTitle'", TextView.class);
        target.mEmptyView = Utils.findRequiredViewAsType(source, R.id.empty_view, "field 'mEmptyView'", EmptyView.class);
        target.vStatusSpace = Utils.findRequiredViewAsType(source, R.id.v_status_space, "field 'vStatusSpace'", Space.class);
        target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'mRefreshLayout'", SmartRefreshLayout.class);
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.swipe_recycler_view, "field 'mRecyclerView'", SwipeRecyclerView.class);
        view = Utils.findRequiredView(source, R.id.iv_common_back, "method 'onViewClick'");
        backView = view;
        // The debouncing listener drops rapid repeat clicks before forwarding one to onViewClick.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClick(clickedView);
            }
        });
    }

    @Override
    public void unbind() {
        ThirdPayRecordActivity target = this.target;
        // Bindings can be cleared only once; a second call finds target null and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTvTitle = null;
        target.mEmptyView = null;
        target.vStatusSpace = null;
        target.mRefreshLayout = null;
        target.mRecyclerView = null;

        // Removes the listener so the view no longer holds the anonymous class that references the
        // activity.
        backView.setOnClickListener(null);
        backView = null;
    }
}
