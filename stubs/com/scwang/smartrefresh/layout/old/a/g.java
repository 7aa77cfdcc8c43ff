// Stand-in for SmartRefreshLayout (old package; RefreshHeader under the obfuscated name a.g): a
// header view for the old SmartRefreshLayout. An implementation gives its view through getView()
// and may follow the layout's states through onStateChanged.
package com.scwang.smartrefresh.layout.old.a;

import com.scwang.smartrefresh.layout.internal.RefreshHeaderPart;

public interface g extends RefreshHeaderPart {
}
