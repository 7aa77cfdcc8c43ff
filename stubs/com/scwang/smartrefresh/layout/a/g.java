// Stand-in for SmartRefreshLayout (RefreshHeader under the obfuscated name a.g).
package com.scwang.smartrefresh.layout.a;

import com.scwang.smartrefresh.layout.internal.RefreshHeaderPart;

public interface g extends RefreshHeaderPart {
}
