/*
 * Binds the activity's views and clicks. The constructor looks up each required view in source,
 * stores it in the activity's fields, and routes the checkbox and back button to onViewClick
 * through debouncing listeners. unbind reverses this once, clearing the fields and listeners. A
 * second call throws.
 */
package com.valvivio.video.activity_new.activity;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.scmagic.footish.R;
import com.scwang.smartrefresh.layout.old.SmartRefreshLayout;
import com.valvivio.video.view_new.EmptyLayout;

public class TotalContributorRankActivity_ViewBinding implements Unbinder {
    /**
     * Null after unbind. It is the marker that makes a repeated unbind fail.
     */
    private TotalContributorRankActivity target;

    /**
     * Kept so unbind can detach the click listeners set here.
     */
    private View spikeCheckView;
    private View backView;

    public TotalContributorRankActivity_ViewBinding(final TotalContributorRankActivity target, View source) {
        this.target = target;

        View view;
        target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.smart_refresh_layout, "field 'mRefreshLayout'", SmartRefreshLayout.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
        target.emptyLayout = Utils.findRequiredViewAsType(source, com.ccvideo.R.id.empty_layout, "field 'emptyLayout'", EmptyLayout.class);
        target.tvRank = Utils.findRequiredViewAsType(source, R.id.tv_contributor_rank, "field 'tvRank'", AppCompatTextView.class);
        target.tvValue = Utils.findRequiredViewAsType(source, R.id.tv_contributor_value, "field 'tvValue'", AppCompatTextView.class);
        // The checkbox is looked up as a plain view first, so one object serves both the spikeCB
        // field and the click listener.
        view = Utils.findRequiredView(source, R.id.spikeCheck, "field 'spikeCB' and method 'onViewClick'");
        target.spikeCB = Utils.castView(view, R.id.spikeCheck, "field 'spikeCB'", AppCompatCheckBox.class);
        spikeCheckView = view;
        // Clicks go through the debouncing listener, which can drop rapid repeat taps.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClick(v);
            }
        });
        target.mTitleTv = Utils.findRequiredViewAsType(source, com.ccvideo.R.id.tv_common_title, "field 'mTitleTv'", TextView.class);
        target.rankLayout = Utils.findRequiredViewAsType(source, R.id.rl_rank_layout, "field 'rankLayout'", RelativeLayout.class);
        // The back button is bound only for its click, with no field in the activity.
        view = Utils.findRequiredView(source, com.ccvideo.R.id.iv_common_back, "method 'onViewClick'");
        backView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClick(v);
            }
        });
    }

    @Override
    public void unbind() {
        TotalContributorRankActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // target is cleared before the fields, so a second unbind hits the check above.
        this.target = null;

        target.mRefreshLayout = null;
        target.recyclerView = null;
        target.emptyLayout = null;
        target.tvRank = null;
        target.tvValue = null;
        target.spikeCB = null;
        target.mTitleTv = null;
        target.rankLayout = null;

        // Listeners are removed so the views no longer call into the activity after unbinding.
        spikeCheckView.setOnClickListener(null);
        spikeCheckView = null;
        backView.setOnClickListener(null);
        backView = null;
    }
}
