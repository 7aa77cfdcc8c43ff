package com.valvivio.video.utils;

import android.content.Context;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.util.Linkify;

/** Message text with its emotions and links made into spans. */
public final class LinkUtils {

    private LinkUtils() {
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
