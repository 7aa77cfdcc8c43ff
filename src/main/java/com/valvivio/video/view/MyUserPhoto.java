package com.valvivio.video.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;

import com.ccvideo.R;

/**
 * A user's round avatar. It can carry the certified badge at its lower right (setIsVip) and a
 * ring that marks a user waiting for a one-to-one call (setSoloWaiting).
 */
public class MyUserPhoto extends CircleImageView {

    private static final int SOLO_RING_COLOR = Color.parseColor("#FF4E7F");

    private boolean vip;
    private boolean soloWaiting;
    private Drawable vipBadge;
    private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public MyUserPhoto(Context context) {
        super(context);
        init();
    }

    public MyUserPhoto(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public MyUserPhoto(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setScaleType(ScaleType.CENTER_CROP);
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setColor(SOLO_RING_COLOR);
        ringPaint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
    }

    /**
     * The avatar image itself, for callers that listen to taps on the picture.
     */
    public ImageView getRoundImageView() {
        return this;
    }

    /**
     * Any value above 0 shows the badge; 0 or less hides it.
     */
    public void setIsVip(int vip) {
        boolean show = vip > 0;
        if (show && vipBadge == null) {
            vipBadge = ContextCompat.getDrawable(getContext(), R.drawable.ic_certify_icon);
        }
        if (this.vip != show) {
            this.vip = show;
            invalidate();
        }
    }

    public boolean isVip() {
        return vip;
    }

    public void setSoloWaiting(boolean waiting) {
        if (soloWaiting != waiting) {
            soloWaiting = waiting;
            invalidate();
        }
    }

    public boolean isSoloWaiting() {
        return soloWaiting;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int contentWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        int contentHeight = getHeight() - getPaddingTop() - getPaddingBottom();
        float cx = getPaddingLeft() + contentWidth / 2f;
        float cy = getPaddingTop() + contentHeight / 2f;
        float radius = getRadius();
        if (soloWaiting && radius > 0) {
            canvas.drawCircle(cx, cy, radius - ringPaint.getStrokeWidth() / 2f, ringPaint);
        }
        if (vip && vipBadge != null && radius > 0) {
            // A badge a third of the avatar's size, sitting on the circle at its lower right.
            int size = (int) (radius * 2 / 3);
            int right = (int) (cx + radius * 0.9f);
            int bottom = (int) (cy + radius * 0.9f);
            vipBadge.setBounds(right - size, bottom - size, right, bottom);
            vipBadge.draw(canvas);
        }
    }
}
