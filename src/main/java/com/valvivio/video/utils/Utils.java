package com.valvivio.video.utils;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.BackgroundColorSpan;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.ColorRes;
import androidx.core.content.ContextCompat;

/**
 * Small text helpers for the rank screens, whose "my place" line (index_desc) is a sentence with
 * a number in it, such as "1 more to pass No. 1".
 */
public final class Utils {

    private Utils() {
    }

    /**
     * The number in text: its first run of digits ("还差120" gives "120"), or "" when text holds
     * no digit or is null. The rank screens test the result for being empty (no number to
     * highlight) or "1".
     */
    public static String isNumeric(String text) {
        if (TextUtils.isEmpty(text)) {
            return "";
        }
        int start = -1;
        for (int i = 0; i < text.length(); i++) {
            boolean digit = text.charAt(i) >= '0' && text.charAt(i) <= '9';
            if (digit && start < 0) {
                start = i;
            } else if (!digit && start >= 0) {
                return text.substring(start, i);
            }
        }
        return start < 0 ? "" : text.substring(start);
    }

    /**
     * Shows text in textView in the colour normalColorRes, with every run of digits in the colour
     * highlightColorRes on the background highlightBackground (Color.TRANSPARENT for none). A
     * null text clears the view.
     */
    public static void setColoredText(Context context, TextView textView, String text,
                                      @ColorRes int normalColorRes, @ColorRes int highlightColorRes,
                                      @ColorInt int highlightBackground) {
        if (textView == null) {
            return;
        }
        if (text == null) {
            textView.setText("");
            return;
        }
        int normalColor = ContextCompat.getColor(context, normalColorRes);
        int highlightColor = ContextCompat.getColor(context, highlightColorRes);
        textView.setTextColor(normalColor);
        SpannableString spannable = new SpannableString(text);
        int start = -1;
        for (int i = 0; i <= text.length(); i++) {
            boolean digit = i < text.length() && text.charAt(i) >= '0' && text.charAt(i) <= '9';
            if (digit && start < 0) {
                start = i;
            } else if (!digit && start >= 0) {
                spannable.setSpan(new ForegroundColorSpan(highlightColor), start, i,
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                if (highlightBackground != Color.TRANSPARENT) {
                    spannable.setSpan(new BackgroundColorSpan(highlightBackground), start, i,
                            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                start = -1;
            }
        }
        textView.setText(spannable);
    }
}
