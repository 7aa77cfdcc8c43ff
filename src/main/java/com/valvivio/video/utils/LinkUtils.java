package com.valvivio.video.utils;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.util.Linkify;

import androidx.core.content.ContextCompat;

import com.ccvideo.R;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** Message text with its topics, emotions and links made into spans. */
public final class LinkUtils {

    private static final Pattern TOPIC = Pattern.compile("#[^#\\s]+#");

    private LinkUtils() {
    }

    /** The text with each topic (#name#) in the topic colour. */
    public static CharSequence parseTopics(Context context, String text, boolean clickable) {
        SpannableString spannable = new SpannableString(text);
        Matcher matcher = TOPIC.matcher(text);
        while (matcher.find()) {
            spannable.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.live_topic_item_text_color)),
                    matcher.start(), matcher.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return spannable;
    }

    /** The text with its emotion codes; the app ships no emotion images, so the codes stay as text. */
    public static CharSequence parseEmotion(Context context, String text, boolean clickable) {
        return text == null ? "" : text;
    }

    /** The text with its web addresses made links when clickable. */
    public static CharSequence parseLinks(Context context, CharSequence text, boolean clickable) {
        if (!clickable || TextUtils.isEmpty(text)) {
            return text;
        }
        SpannableString spannable = new SpannableString(text);
        Linkify.addLinks(spannable, Linkify.WEB_URLS);
        return spannable;
    }
}
