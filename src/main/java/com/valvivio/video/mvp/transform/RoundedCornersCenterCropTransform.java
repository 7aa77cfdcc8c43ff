/*
 * Center-crops a bitmap to the requested size and then rounds its corners with a fixed radius, as
 * a Glide transformation. Two transforms with the same radius compare equal and add the same bytes
 * to the disk cache key, so Glide reuses cached results between them.
 */
package com.valvivio.video.mvp.transform;

import android.graphics.Bitmap;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;
import com.bumptech.glide.util.Preconditions;
import com.bumptech.glide.util.Util;

import java.nio.ByteBuffer;
import java.security.MessageDigest;

/**
 * 居中裁剪后再做圆角处理
 */
public class RoundedCornersCenterCropTransform extends BitmapTransformation {

    /**
     * Identifier encoded with the charset that Glide keys use; it is written first into every disk
     * cache key.
     */
    private static final byte[] ID_BYTES = "com.bumptech.glide.load.resource.bitmap.GlideRoundedCornersAndCenterCrop".getBytes(RoundedCornersCenterCropTransform.CHARSET);
    private final int roundingRadius;

    public RoundedCornersCenterCropTransform(int roundingRadius) {
        // A radius of zero or less throws IllegalArgumentException.
        Preconditions.checkArgument(roundingRadius > 0, "roundingRadius must be greater than 0.");
        this.roundingRadius = roundingRadius;
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform,
                               int outWidth, int outHeight) {
        Bitmap clipBitmap = TransformationUtils.centerCrop(pool, toTransform, outWidth, outHeight);
        return TransformationUtils.roundedCorners(pool, clipBitmap, roundingRadius);
    }

    @Override
    public boolean equals(Object o) {
        if (o instanceof RoundedCornersCenterCropTransform) {
            RoundedCornersCenterCropTransform other = (RoundedCornersCenterCropTransform) o;
            return roundingRadius == other.roundingRadius;
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Combines the identifier's hash with the radius hash, which agrees with equals comparing
        // only the radius.
        return Util.hashCode("com.bumptech.glide.load.resource.bitmap.GlideRoundedCornersAndCenterCrop".hashCode(), Util.hashCode(roundingRadius));
    }

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {
        messageDigest.update(ID_BYTES);
        // The radius as four big-endian bytes; a radius of 16 adds 00 00 00 10.
        byte[] radiusData = ByteBuffer.allocate(4).putInt(roundingRadius).array();
        messageDigest.update(radiusData);
    }
}
