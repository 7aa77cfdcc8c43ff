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
}
