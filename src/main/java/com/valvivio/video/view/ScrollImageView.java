/*
 * Displays a loaded image through a window with the view's aspect ratio, and when the image is
 * taller than that window it pans the window down the image and back up. setImageUrl loads a
 * bitmap with Glide and halves it, then a posted step on the UI thread computes the slice height
 * and scroll range from the view's size and starts the handler loop. ScrollHandler shifts
 * scrollOffset once per tick and invalidates, and onDraw copies the current slice into the view's
 * rectangle. stopScroll, reset and recycleBitmaps all cancel pending ticks first.
 */
package com.valvivio.video.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

import java.lang.ref.WeakReference;

/**
 * 圆角图片滚动显示view 根据View高度,按比例截取Bitmap large区域显示
 */

public class ScrollImageView extends SelectableRoundImageView {

    private int duration = 5000;

    private Bitmap bitmap;
    private Bitmap bufferBitmap;

    private int bitmapWidth;
    private int bitmapHeight;

    private boolean scrollingBack = false;
    private int scrollRange;
    private int scaledHeight;
    private int scrollOffset;

    /**
     * Pixels moved per tick and milliseconds between ticks; the handler does nothing while either
     * is zero or negative.
     */
    private int step = 0;
    private int interval = 50;

    private ScrollHandler scrollHandler;
    private int viewWidth;
    private int viewHeight;

    private Paint paint;
    Path path;
    private float[] cornerRadii;
    private Rect viewRect;
    private RectF viewRectF;

    public ScrollImageView(Context context) {
        super(context);
        init();
    }

    public ScrollImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ScrollImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        scrollHandler = new ScrollHandler(this);
        paint = new Paint();
        paint.setFilterBitmap(true);
        paint.setAntiAlias(true);
        path = new Path();
        float radius = com.rd.b.b.a(5) * 1.0f;
        cornerRadii = new float[]{radius, radius, radius, radius, radius, radius, radius, radius};
    }


    public void setImageUrl(String url) {
        if (getContext() == null) {
            return;
        }
        ((RequestBuilder) Glide.with(getContext())
                .asBitmap()
                .load(url)
                .placeholder(com.ccvideo.R.drawable.video_loading_bg))
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(final Bitmap resource, Transition<? super Bitmap> transition) {
                        // Old bitmaps are recycled and pending ticks cancelled before the new
                        // resource is taken over.
                        recycleBitmaps();
                        bitmap = resource;
                        if (bitmap != null) {
                            //为了提高效率,减小bitmap的大小
                            bitmap = Bitmap.createScaledBitmap(bitmap, bitmap.getWidth() / 2, bitmap.getHeight() / 2, true);
                            // For example a 1080x3840 image becomes 540x1920, and these halved
                            // sizes are what all later slice math uses.
                            bitmapWidth = bitmap.getWidth();
                            bitmapHeight = bitmap.getHeight();
                            // Posting moves the size read onto the UI queue instead of doing it
                            // inside the load callback; a width still at 0 then leaves ratio at 0
                            // and ends in reset.
                            post(new Runnable() {
                                @Override
                                public void run() {
                                    viewWidth = getWidth();
                                    viewHeight = getHeight();

                                    float ratio = 0;
                                    if (viewWidth > 0) {
                                        ratio = viewHeight * 1.0f / viewWidth;
                                        viewRect = new Rect(0, 0, viewWidth, viewHeight);
                                        viewRectF = new RectF(0, 0, viewWidth, viewHeight);
                                    }

                                    if (bitmapWidth > 0 && ratio > 0) {
                                        // The slice keeps the view's aspect ratio: a 300x200 view
                                        // gives ratio 0.667, so a 540-wide bitmap yields a
                                        // 360-high slice.
                                        scaledHeight = (int) (bitmapWidth * ratio);
                                        if (scaledHeight > 0 && scaledHeight < bitmapHeight) {
                                            //Scroll image only if image height is greater than view height
                                            scrollRange = bitmapHeight - scaledHeight;
                                            scrollOffset = 0;
                                            step = scrollRange * interval / duration;
                                            step = 1;
                                            // Each tick moves one pixel, so the interval spreads
                                            // one pass over duration: a 610-high bitmap gives
                                            // range 250 and interval 5000/250 = 20 ms. Integer
                                            // division gives 0 once the range exceeds 5000, and
                                            // the handler then never advances, leaving the top
                                            // slice in place.
                                            interval = duration / scrollRange;
                                            startScroll();
                                        } else {
                                            // An image no taller than the slice, or a zero slice,
                                            // is not scrolled; reset clears the displayed image
                                            // instead.
                                            reset();
                                        }
                                    } else {
                                        reset();
                                    }
                                }
                            });
                        } else {
                            reset();
                        }
                    }

                    @Override
                    public void onLoadFailed(Drawable placeholder) {
                        super.onLoadFailed(placeholder);
                        recycleBitmaps();
                        reset();
                    }
                });
    }

    public void stopScroll() {
        if (scrollHandler != null) {
            scrollHandler.removeCallbacksAndMessages(null);
        }
    }

    public void reset() {
        if (scrollHandler != null) {
            scrollHandler.removeCallbacksAndMessages(null);
        }
        setImageBitmap(null);
        invalidate();
    }

    /**
     * Clearing the queue before sending the first message keeps a single tick chain alive; two
     * chains would each move the offset and double the speed.
     */
    public void startScroll() {
        if (scrollHandler != null && bitmap != null && bitmapWidth > 0 && scaledHeight > 0) {
            scrollHandler.removeCallbacksAndMessages(null);
            scrollHandler.sendEmptyMessage(0);
        }
    }

    public void recycleBitmaps() {
        if (scrollHandler != null) {
            scrollHandler.removeCallbacksAndMessages(null);
        }
        if (bitmap != null) {
            bitmap.recycle();
            bitmap = null;
        }

        if (bufferBitmap != null) {
            bufferBitmap.recycle();
            bufferBitmap = null;
        }
    }

    /**
     * Holds the view weakly so queued delayed messages do not keep the view reachable; once it is
     * collected, the next message finds null and the loop ends.
     */
    static class ScrollHandler extends Handler {
        private WeakReference<ScrollImageView> viewRef;

        public ScrollHandler(ScrollImageView view) {
            viewRef = new WeakReference<>(view);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            ScrollImageView view = viewRef.get();
            if (view != null) {
                if (view.interval > 0 && view.step > 0) {
                    view.setImageBitmap(view.bufferBitmap);
                    // Ping-pong movement: the offset rises by step until it reaches scrollRange,
                    // is clamped there and reverses, then falls until clamped at 0 and reverses
                    // again. With range 250 and step 1, a full down-and-up cycle takes 500 ticks.
                    if (view.scrollingBack) {
                        view.scrollOffset = view.scrollOffset - view.step;
                        if (view.scrollOffset <= 0) {
                            view.scrollOffset = 0;
                            view.scrollingBack = false;
                        }
                    } else {
                        view.scrollOffset = view.scrollOffset + view.step;

                        if (view.scrollOffset >= view.scrollRange) {
                            view.scrollingBack = true;
                            view.scrollOffset = view.scrollRange;
                        }
                    }
                    view.invalidate();
                    // Each tick schedules the next, so the loop runs until the queue is cleared or
                    // the view is gone.
                    this.sendEmptyMessageDelayed(0, view.interval);
                }
            }
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The superclass onDraw is not called, and nothing is drawn until viewRect exists, which
        // the posted sizing step creates.
        if (bitmap != null) {
            // visible slice of the bitmap at the current scroll offset
            Rect bitmapRect = new Rect(0, scrollOffset, bitmapWidth, scaledHeight + scrollOffset);

            if (paint == null) {
                paint = new Paint();
            }

            if (viewRect != null) {
                // Slice and viewRect share an aspect ratio, so scaling 540x360 into 300x200 keeps
                // proportions.
                canvas.drawBitmap(bitmap, bitmapRect, viewRect, paint);
            }
        }
    }
}
