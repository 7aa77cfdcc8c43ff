// Stand-in for SmartRefreshLayout (old package; its DensityUtil under the obfuscated name d.c).
package com.scwang.smartrefresh.layout.old.d;

import com.scwang.smartrefresh.layout.internal.DensityUtil;

public class c {
    /** dp2px(dp) */
    public static int a(float dp) {
        return DensityUtil.dp2px(dp);
    }
}
