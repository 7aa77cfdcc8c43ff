// Stand-in for SmartRefreshLayout (old package; OnRefreshListener under the obfuscated name c.c).
package com.scwang.smartrefresh.layout.old.c;

import com.scwang.smartrefresh.layout.old.a.j;

public interface c {
    void onRefresh(j refreshLayout);
}
