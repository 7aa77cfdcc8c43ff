// Stand-in for SmartRefreshLayout (old package; OnLoadMoreListener under the obfuscated name
// c.a_2).
package com.scwang.smartrefresh.layout.old.c;

import com.scwang.smartrefresh.layout.old.a.j;

public interface a_2 {
    /** onLoadMore(refreshLayout) */
    void a(j refreshLayout);
}
