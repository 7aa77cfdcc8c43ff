// Stand-in for SmartRefreshLayout (old package; RefreshFooter under the obfuscated name a.f): a
// footer view for the old SmartRefreshLayout.
package com.scwang.smartrefresh.layout.old.a;

import com.scwang.smartrefresh.layout.internal.RefreshFooterPart;

public interface f extends RefreshFooterPart {
}
