// Stand-in for SmartRefreshLayout (DefaultRefreshFooterCreator under the obfuscated name a.b).
package com.scwang.smartrefresh.layout.a;

import android.content.Context;

public interface b {
    /** createRefreshFooter(context, layout) */
    f a(Context context, j layout);
}
