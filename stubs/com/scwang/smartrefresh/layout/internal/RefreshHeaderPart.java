// Stand-in for SmartRefreshLayout (its RefreshHeader): a part shown above the content while
// pulling down and refreshing. Shared by both SmartRefreshLayout packages.
package com.scwang.smartrefresh.layout.internal;

public interface RefreshHeaderPart extends RefreshPart {
}
