// Stand-in for SmartRefreshLayout (its RefreshFooter): a part shown below the content while
// pulling up and loading more. Shared by both SmartRefreshLayout packages.
package com.scwang.smartrefresh.layout.internal;

public interface RefreshFooterPart extends RefreshPart {
}
