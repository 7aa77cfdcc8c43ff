package com.valvivio.video.utils;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

/**
 * Loads images from their url into image views.
 */
public final class ImageLoader {

    private ImageLoader() {
    }

    /** Loads the url into the view; an empty url leaves the view as it is. */
    public static void loadImage(Context context, ImageView view, String url) {
        if (view == null || TextUtils.isEmpty(url)) {
            return;
        }
        Glide.with(context).load(url).into(view);
    }

    /** Loads the url into the view, showing the placeholder until it comes and in place of an empty one. */
    public static void loadImage(Context context, ImageView view, String url, int placeholder) {
        if (view == null) {
            return;
        }
        Glide.with(context).load(TextUtils.isEmpty(url) ? null : url).placeholder(placeholder).error(placeholder).into(view);
    }
}
