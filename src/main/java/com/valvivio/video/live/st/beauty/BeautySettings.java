package com.valvivio.video.live.st.beauty;

import com.valvivio.video.prefs.UserPrefs;

/** The simple beauty levels the user saved (percent), with the beauty page's defaults. */
public class BeautySettings {

    /** Smooth skin, whitening and rosy, in that order. */
    public static int[] getSimpleBeautyValues(UserPrefs preferences) {
        return new int[]{
                preferences.getInt("key_beauty_simple_skin", 80),
                preferences.getInt("key_beauty_simple_white", 40),
                preferences.getInt("key_beauty_simple_red", 30)
        };
    }
}
