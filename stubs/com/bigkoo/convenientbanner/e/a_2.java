// Stand-in for ConvenientBanner's screen helper (the library is not served by Maven Central): the
// screen's width in pixels.
package com.bigkoo.convenientbanner.e;

import android.content.Context;

public final class a_2 {

    private a_2() {
    }

    public static int a(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
