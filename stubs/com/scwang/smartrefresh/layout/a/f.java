// Stand-in for SmartRefreshLayout (RefreshFooter under the obfuscated name a.f).
package com.scwang.smartrefresh.layout.a;

import com.scwang.smartrefresh.layout.internal.RefreshFooterPart;

public interface f extends RefreshFooterPart {
}
