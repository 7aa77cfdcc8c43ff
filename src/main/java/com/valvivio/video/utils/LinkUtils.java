package com.valvivio.video.utils;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.URLSpan;
import android.util.Patterns;

import androidx.core.content.ContextCompat;

import com.ccvideo.R;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** Marks the topics (#name#) and the web links of a message's text. */
public final class LinkUtils {

    private static final Pattern TOPIC = Pattern.compile("#[^#\\s]+#");

    private LinkUtils() {
    }

    /** The text with each topic coloured. */
    public static CharSequence parseTopics(Context context, CharSequence text, boolean clickable) {
        SpannableString spannable = new SpannableString(text);
        Matcher matcher = TOPIC.matcher(text);
        while (matcher.find()) {
            spannable.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.live_topic_item_text_color)),
                    matcher.start(), matcher.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return spannable;
    }

    /** The text with each web link coloured, and opening in the browser when clickable. */
    public static CharSequence parseLinks(Context context, CharSequence text, boolean clickable) {
        SpannableString spannable = new SpannableString(text);
        Matcher matcher = Patterns.WEB_URL.matcher(text);
        while (matcher.find()) {
            Object span = clickable ? new URLSpan(matcher.group())
                    : new ForegroundColorSpan(ContextCompat.getColor(context, R.color.reply_blue));
            spannable.setSpan(span, matcher.start(), matcher.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return spannable;
    }
}
