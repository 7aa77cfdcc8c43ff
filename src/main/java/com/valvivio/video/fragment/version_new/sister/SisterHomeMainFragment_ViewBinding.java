/*
 * Binds a SisterHomeMainFragment's tab strip and two icon views from its layout, sending taps on
 * both icons through debounced listeners to the fragment's onClick. unbind reverses this. The
 * constructor runs the base binding first, so the inherited views are bound before these. unbind
 * clears this class's fields and listeners, then calls the base unbind. A second unbind throws.
 */
package com.valvivio.video.fragment.version_new.sister;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.androidkun.xtablayout.XTabLayout;
import com.ccvideo.R;
import com.valvivio.video.activity_new.base.BaseRefreshListFragment_ViewBinding;

public class SisterHomeMainFragment_ViewBinding extends BaseRefreshListFragment_ViewBinding {
    private SisterHomeMainFragment target;
    private View viewHomeMore;
    /**
     * The search icon has no field on the fragment, so this is the only reference unbind can use
     * to detach its listener.
     */
    private View viewHomeSearch;

    public SisterHomeMainFragment_ViewBinding(final SisterHomeMainFragment target, View source) {
        super(target, source);

        this.target = target;

        target.homeTablayout = Utils.findRequiredViewAsType(source, R.id.home_tablayout, "field 'homeTablayout'", XTabLayout.class);
        View view;
        view = Utils.findRequiredView(source, R.id.iv_home_more, "field 'ivHomeMore' and method 'onClick'");
        target.ivHomeMore = view;
        viewHomeMore = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_home_search, "method 'onClick'");
        viewHomeSearch = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
    }

    @Override
    public void unbind() {
        SisterHomeMainFragment target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Cleared before anything else, so a repeated unbind fails at the null check instead of
        // touching views that are already released.
        this.target = null;

        target.homeTablayout = null;
        target.ivHomeMore = null;

        viewHomeMore.setOnClickListener(null);
        viewHomeMore = null;
        viewHomeSearch.setOnClickListener(null);
        viewHomeSearch = null;

        super.unbind();
    }
}
