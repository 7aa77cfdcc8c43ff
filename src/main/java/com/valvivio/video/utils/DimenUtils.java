/*
 * Converts density-independent pixels to whole screen pixels and reads the screen width, both from
 * the display metrics of the given context's resources.
 */
package com.valvivio.video.utils;

import android.content.Context;
import android.util.TypedValue;

/**
 * Unit conversions with the screen density of the given context.
 */
public class DimenUtils {

    private DimenUtils() {
    }

    public static int dp2px(Context context, float dp) {
        // Adding 0.5 before the cast rounds to the nearest pixel: at density 1.5, 3 dp gives 4.5,
        // which becomes 5.
        return (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                context.getResources().getDisplayMetrics()) + 0.5f);
    }

    public static int dpToPx(Context context, float dp) {
        return dp2px(context, dp);
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
