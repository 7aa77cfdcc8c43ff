// Stand-in for SmartRefreshLayout (com.scwang.smartrefresh.layout): the layout of
// RefreshLayoutBase with this package's default header and footer creators, which are separate
// from those of the old package.
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.util.AttributeSet;

import com.scwang.smartrefresh.layout.a.b;
import com.scwang.smartrefresh.layout.a.d;
import com.scwang.smartrefresh.layout.a.j;
import com.scwang.smartrefresh.layout.internal.RefreshFooterPart;
import com.scwang.smartrefresh.layout.internal.RefreshHeaderPart;
import com.scwang.smartrefresh.layout.internal.RefreshLayoutBase;

public class SmartRefreshLayout extends RefreshLayoutBase implements j {
    private static d defaultHeaderCreator;
    private static b defaultFooterCreator;

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public static void setDefaultRefreshHeaderCreator(d creator) {
        defaultHeaderCreator = creator;
    }

    public static void setDefaultRefreshFooterCreator(b creator) {
        defaultFooterCreator = creator;
    }

    @Override
    protected RefreshHeaderPart createDefaultHeader(Context context) {
        return defaultHeaderCreator != null ? defaultHeaderCreator.a(context, this) : null;
    }

    @Override
    protected RefreshFooterPart createDefaultFooter(Context context) {
        return defaultFooterCreator != null ? defaultFooterCreator.a(context, this) : null;
    }

    /** No caller sets listeners on this package's layout, so a refresh ends by itself. */
    @Override
    protected boolean notifyRefresh() {
        return false;
    }

    /** No caller sets listeners on this package's layout, so a load-more ends by itself. */
    @Override
    protected boolean notifyLoadMore() {
        return false;
    }

    @Override
    public j c(int... colorIds) {
        setPrimaryColorsId(colorIds);
        return this;
    }
}
