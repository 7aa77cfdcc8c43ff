package com.valvivio.video.utils;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.text.TextUtils;

import java.util.HashMap;

/**
 * Bitmaps made from media.
 */
public class BitmapUtil {

    /** Thumbnail kind: at most 512 pixels on the longer side. */
    public static final int MINI_KIND = 1;
    /** Thumbnail kind: 96 x 96 pixels. */
    public static final int MICRO_KIND = 3;

    private static final int MINI_MAX_SIDE = 512;
    private static final int MICRO_SIDE = 96;

    private BitmapUtil() {
    }

    /**
     * A frame from the start of the video at the path or http(s) url, scaled to the kind
     * ({@link #MINI_KIND} or {@link #MICRO_KIND}); null when the video cannot be read. Reading a
     * remote video goes over the network, so call this off the main thread.
     */
    public static Bitmap createVideoThumbnail(String url, int kind) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        Bitmap bitmap = null;
        try {
            if (url.startsWith("http://") || url.startsWith("https://")) {
                retriever.setDataSource(url, new HashMap<String, String>());
            } else {
                retriever.setDataSource(url);
            }
            bitmap = retriever.getFrameAtTime(-1);
        } catch (RuntimeException e) {
            LogUtils.debug("BitmapUtil", "no thumbnail for " + url + ": " + e);
        } finally {
            try {
                retriever.release();
            } catch (Exception ignored) {
                // nothing left to free
            }
        }
        if (bitmap == null) {
            return null;
        }
        if (kind == MICRO_KIND) {
            return centerCrop(bitmap, MICRO_SIDE);
        }
        return scaleDown(bitmap, MINI_MAX_SIDE);
    }

    private static Bitmap scaleDown(Bitmap source, int maxSide) {
        int width = source.getWidth();
        int height = source.getHeight();
        int longer = Math.max(width, height);
        if (longer <= maxSide || longer <= 0) {
            return source;
        }
        float scale = maxSide / (float) longer;
        return Bitmap.createScaledBitmap(source, Math.max(1, Math.round(width * scale)),
                Math.max(1, Math.round(height * scale)), true);
    }

    private static Bitmap centerCrop(Bitmap source, int side) {
        int width = source.getWidth();
        int height = source.getHeight();
        int shorter = Math.min(width, height);
        if (shorter <= 0) {
            return source;
        }
        Bitmap square = Bitmap.createBitmap(source, (width - shorter) / 2, (height - shorter) / 2, shorter, shorter);
        return Bitmap.createScaledBitmap(square, side, side, true);
    }
}
