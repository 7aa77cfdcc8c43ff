// Stand-in for the emoticon keyboard library's EmotionHelper: it turns the emoticons in a text into
// their images. The set here (KeyboardUtils) is Unicode emoji, which text draws by itself, so there
// is nothing to replace.
package com.keyboard.utils;

import android.content.Context;
import android.text.Spannable;

public class EmotionHelper {

    private static final EmotionHelper INSTANCE = new EmotionHelper();

    public static EmotionHelper getInstance() {
        return INSTANCE;
    }

    public void applyEmotions(Context context, Spannable text) {
    }
}
