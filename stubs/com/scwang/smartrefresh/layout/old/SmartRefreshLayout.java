// Stand-in for SmartRefreshLayout (old package, com.scwang.smartrefresh.layout.old): the layout
// of RefreshLayoutBase under the obfuscated member names its callers use, with this package's
// default header and footer creators and listeners.
package com.scwang.smartrefresh.layout.old;

import android.content.Context;
import android.util.AttributeSet;

import com.scwang.smartrefresh.layout.internal.RefreshFooterPart;
import com.scwang.smartrefresh.layout.internal.RefreshHeaderPart;
import com.scwang.smartrefresh.layout.internal.RefreshLayoutBase;
import com.scwang.smartrefresh.layout.old.a.b;
import com.scwang.smartrefresh.layout.old.a.d;
import com.scwang.smartrefresh.layout.old.a.j;
import com.scwang.smartrefresh.layout.old.c.a_2;
import com.scwang.smartrefresh.layout.old.c.c;

/**
 * Each short-named j call is forwarded to the matching RefreshLayoutBase setter and returns this
 * for chaining; the static default creators and the two listener fields are what createDefault*
 * and notify* consult.
 */
public class SmartRefreshLayout extends RefreshLayoutBase implements j {
    private static d defaultHeaderCreator;
    private static b defaultFooterCreator;

    private c refreshListener;
    private a_2 loadMoreListener;

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        // defStyleAttr is dropped in this stub, whereas SmartRefreshLayout passes it to its
        // superclass constructor.
        this(context, attrs);
    }

    /** Sets the header every layout of this package gets when its XML names none. */
    public static void setDefaultRefreshHeaderCreator(d creator) {
        defaultHeaderCreator = creator;
    }

    /** Sets the footer every layout of this package gets when its XML names none. */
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

    @Override
    protected boolean notifyRefresh() {
        if (refreshListener == null) {
            return false;
        }
        refreshListener.onRefresh(this);
        return true;
    }

    @Override
    protected boolean notifyLoadMore() {
        if (loadMoreListener == null) {
            return false;
        }
        loadMoreListener.a(this);
        return true;
    }

    @Override
    public j a(boolean enabled) {
        setEnableLoadMore(enabled);
        return this;
    }

    @Override
    public j b(boolean enabled) {
        setEnableRefresh(enabled);
        return this;
    }

    @Override
    public j c(boolean enabled) {
        setEnableAutoLoadMore(enabled);
        return this;
    }

    @Override
    public j d(boolean enabled) {
        setEnableOverScrollBounce(enabled);
        return this;
    }

    @Override
    public j e(boolean enabled) {
        setNestedScrollingEnabled(enabled);
        return this;
    }

    @Override
    public j f(boolean enabled) {
        setEnableOverScrollDrag(enabled);
        return this;
    }

    @Override
    public j g(boolean enabled) {
        setEnableLoadMoreWhenContentNotFull(enabled);
        return this;
    }

    @Override
    public j c(int... colorIds) {
        setPrimaryColorsId(colorIds);
        return this;
    }

    @Override
    public j d(float rate) {
        setDragRate(rate);
        return this;
    }

    @Override
    public j a(c listener) {
        refreshListener = listener;
        return this;
    }

    @Override
    public j a(a_2 listener) {
        loadMoreListener = listener;
        onLoadMoreListenerSet(listener != null);
        return this;
    }

    @Override
    public j g() {
        finishRefresh();
        return this;
    }

    @Override
    public j h() {
        finishLoadMore();
        return this;
    }

    @Override
    public j l() {
        closeHeaderOrFooter();
        return this;
    }
}
