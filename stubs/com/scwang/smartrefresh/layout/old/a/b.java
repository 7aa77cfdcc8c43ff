// Stand-in for SmartRefreshLayout (old package; DefaultRefreshFooterCreator under the obfuscated
// name a.b).
package com.scwang.smartrefresh.layout.old.a;

import android.content.Context;

public interface b {
    /** createRefreshFooter(context, layout) */
    f a(Context context, j layout);
}
