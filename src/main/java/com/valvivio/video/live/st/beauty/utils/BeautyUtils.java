package com.valvivio.video.live.st.beauty.utils;

import android.content.Context;

/**
 * Global beauty switch and levels for the camera preview. init puts every level back to its
 * default; the levels take effect only while enabled is set.
 */
public class BeautyUtils {
    /** Whether the beauty effect is applied to the camera picture. */
    public static boolean enabled;

    /** Levels from 0 to 1. */
    public static float smoothLevel;
    public static float whitenLevel;
    public static float reddenLevel;

    private static final float DEFAULT_SMOOTH = 0.5f;
    private static final float DEFAULT_WHITEN = 0.3f;
    private static final float DEFAULT_REDDEN = 0.2f;

    private static Context appContext;

    public static void init(Context context) {
        appContext = context.getApplicationContext();
        smoothLevel = DEFAULT_SMOOTH;
        whitenLevel = DEFAULT_WHITEN;
        reddenLevel = DEFAULT_REDDEN;
    }
}
