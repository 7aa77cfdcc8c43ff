// Stand-in for SmartRefreshLayout's DensityUtil: dp to pixels with the screen density.
package com.scwang.smartrefresh.layout.internal;

import android.content.res.Resources;

public class DensityUtil {
    public static int dp2px(float dp) {
        return (int) (0.5f + dp * Resources.getSystem().getDisplayMetrics().density);
    }
}
