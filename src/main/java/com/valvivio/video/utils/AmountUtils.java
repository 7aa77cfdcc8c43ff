package com.valvivio.video.utils;

import android.text.TextUtils;

/**
 * Amounts and ids that arrive as text.
 */
public class AmountUtils {

    private AmountUtils() {
    }

    /**
     * The whole number in the text; 0 when it is empty or not a number. A decimal is cut to its
     * whole part.
     */
    public static long toLong(String text) {
        if (TextUtils.isEmpty(text)) {
            return 0L;
        }
        String s = text.trim();
        try {
            return Long.parseLong(s);
        } catch (NumberFormatException e) {
            try {
                return (long) Double.parseDouble(s);
            } catch (NumberFormatException e2) {
                return 0L;
            }
        }
    }

    public static long toLong(Object value) {
        if (value instanceof Number) {
            return ((Number) value).longValue();
        }
        return value == null ? 0L : toLong(value.toString());
    }
}
