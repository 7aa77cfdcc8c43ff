package com.valvivio.video.mvp.util.image.loader;

import android.app.Activity;
import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;

/**
 * Image loading into views through Glide.
 */
public class ImageLoaderUtils {

    private ImageLoaderUtils() {
    }

    /**
     * Loads the url into the view, cropped to fill it, with corners rounded by the radius in
     * pixels. The placeholder drawable shows while loading and when the load fails.
     */
    public static void loadRoundImage(ImageView view, int radiusPx, String url, int placeholder) {
        if (view == null || !canLoad(view.getContext())) {
            return;
        }
        RequestOptions options = new RequestOptions()
                .transform(new CenterCrop(), new RoundedCorners(Math.max(1, radiusPx)))
                .placeholder(placeholder)
                .error(placeholder);
        Glide.with(view).load(url).apply(options).into(view);
    }

    private static boolean canLoad(Context context) {
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            return !activity.isFinishing() && !activity.isDestroyed();
        }
        return context != null;
    }
}
