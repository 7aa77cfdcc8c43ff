package com.valvivio.video.utils;

import android.content.Context;
import android.text.TextUtils;

import com.ccvideo.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Numbers and number lists kept as text, such as the gift quantities "1,10,66" stored in the
 * preferences.
 */
public class NumberFormatUtils {

    private NumberFormatUtils() {
    }

    /**
     * The number in the text, or the default when the text is empty or not a whole number.
     */
    public static int parseInt(String text, int defaultValue) {
        if (TextUtils.isEmpty(text)) {
            return defaultValue;
        }
        try {
            return Integer.parseInt(text.trim());
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    /**
     * A phone number as it is stored at login, "code_number", split into its country code and
     * number; a number without "_" gives one part.
     */
    public static String[] splitPhoneNumber(String phone) {
        return phone.split("_", 2);
    }

    /**
     * The non-empty parts of the text between separators, trimmed, in a list the caller may
     * change. Empty or null text gives an empty list.
     */
    public static List<String> split(String text, String separator) {
        List<String> parts = new ArrayList<>();
        if (TextUtils.isEmpty(text)) {
            return parts;
        }
        int start = 0;
        while (start <= text.length()) {
            int end = text.indexOf(separator, start);
            if (end < 0 || separator.isEmpty()) {
                end = text.length();
            }
            String part = text.substring(start, end).trim();
            if (!part.isEmpty()) {
                parts.add(part);
            }
            start = end + Math.max(separator.length(), 1);
        }
        return parts;
    }

    /**
     * The items joined by the separator; a null list gives "".
     */
    public static String join(List<?> items, String separator) {
        if (items == null) {
            return "";
        }
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < items.size(); i++) {
            if (i > 0) {
                builder.append(separator);
            }
            builder.append(items.get(i));
        }
        return builder.toString();
    }

    /** A count as shown on a card: as it is below 10000, else in thousands with one decimal. */
    public static String formatCount(Context context, int count) {
        return count < 10000 ? String.valueOf(count)
                : context.getString(R.string.count_thousands, count / 1000f);
    }

    /** A distance in metres: whole metres below 1 km, else km with one decimal. */
    public static String formatDistance(Context context, float metres) {
        return metres < 1000 ? context.getString(R.string.distance_metres, (int) metres)
                : context.getString(R.string.distance_kilometres, metres / 1000f);
    }
}
