// Stand-in for SmartRefreshLayout (old package; RefreshLayout under the obfuscated name a.j): what
// headers, footers, creators and listeners may ask of the layout. Each member is the
// SmartRefreshLayout call named in its comment.
package com.scwang.smartrefresh.layout.old.a;

import com.scwang.smartrefresh.layout.old.c.a_2;
import com.scwang.smartrefresh.layout.old.c.c;

public interface j {
    /** setEnableLoadMore(enabled) */
    j a(boolean enabled);

    /** setEnableRefresh(enabled) */
    j b(boolean enabled);

    /** setEnableAutoLoadMore(enabled) */
    j c(boolean enabled);

    /** setEnableOverScrollBounce(enabled) */
    j d(boolean enabled);

    /** setEnableNestedScroll(enabled) */
    j e(boolean enabled);

    /** setEnableOverScrollDrag(enabled) */
    j f(boolean enabled);

    /** setEnableLoadMoreWhenContentNotFull(enabled) */
    j g(boolean enabled);

    /** setPrimaryColorsId(colorIds...) */
    j c(int... colorIds);

    /** setDragRate(rate) */
    j d(float rate);

    /** setOnRefreshListener(listener) */
    j a(c listener);

    /** setOnLoadMoreListener(listener) */
    j a(a_2 listener);

    /** finishRefresh() */
    j g();

    /** finishLoadMore() */
    j h();

    /** closeHeaderOrFooter() */
    j l();
}
