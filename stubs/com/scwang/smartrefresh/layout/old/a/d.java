// Stand-in for SmartRefreshLayout (old package; DefaultRefreshHeaderCreator under the obfuscated
// name a.d).
package com.scwang.smartrefresh.layout.old.a;

import android.content.Context;

public interface d {
    /** createRefreshHeader(context, layout) */
    g a(Context context, j layout);
}
