// Stand-in for the emoticon keyboard library (com.keyboard.utils.KeyboardUtils): init loads the
// emoticon set into the static dataList, which the keyboard panels read. The library's own image
// emoticons are not shipped, so the set is the standard Unicode emoji faces.
package com.keyboard.utils;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class KeyboardUtils {
    /** The loaded emoticons, one emoji string each. Empty until init runs. */
    public static final List<String> dataList = Collections.synchronizedList(new ArrayList<>());

    private static final int FIRST_FACE = 0x1F600;
    private static final int LAST_FACE = 0x1F64F;

    /**
     * Loads the emoticon set once; with reload set it is loaded again even if already present.
     */
    public static synchronized void init(Context context, boolean reload) {
        if (!reload && !dataList.isEmpty()) {
            return;
        }
        dataList.clear();
        for (int codePoint = FIRST_FACE; codePoint <= LAST_FACE; codePoint++) {
            dataList.add(new String(Character.toChars(codePoint)));
        }
    }

    /** The width of the display, in pixels. */
    public static int getDisplayWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
