/*
 * Returns one fixed face model file name, with no path and no lookup.
 */
package com.valvivio.video.live.st.beauty.utils;

public class FaceModelUtils {
    public static String getModelName() {
        return "M_SenseME_Face_Video_5.3.4.model";
    }
}
