// Stand-in for PageIndicatorView (com.rd; its DensityUtils under the obfuscated name b.b).
package com.rd.b;

import android.content.res.Resources;

public class b {
    /** dpToPx(dp) */
    public static int a(int dp) {
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }
}
