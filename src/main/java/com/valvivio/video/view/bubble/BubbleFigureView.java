/*
 * Plays a one-shot animation. showBubbles sets the figure text, gives each of six bubbles a random
 * place, size, start delay and colour, and drives a linear ValueAnimator from 0 to 1 whose every
 * update stores the fraction and redraws. onDraw reads that shared fraction to place each bubble
 * and the figure, and stops drawing once the end listener has cleared figure. Detaching cancels
 * the animator so no updates arrive for a view that is off screen.
 */
package com.valvivio.video.view.bubble;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

import java.util.Random;

/**
 * Shows how many gifts were just sent: the figure "x" + count rises from the bottom of the view
 * among a few bubbles and fades out over the given time. The view draws nothing between shows.
 */
public class BubbleFigureView extends View {

    private static final int BUBBLE_COUNT = 6;
    /**
     * Five colours; each bubble picks one at random on each show, so repeats are possible.
     */
    private static final int[] BUBBLE_COLORS = {
            Color.parseColor("#FF4E7F"), Color.parseColor("#FFB300"), Color.parseColor("#7C7EFB"),
            Color.parseColor("#67A5FF"), Color.parseColor("#49DB85")
    };

    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint bubblePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Random random = new Random();
    /**
     * Per bubble: horizontal place (0..1 of the width), radius factor, delay (0..0.5 of the run).
     */
    private final float[][] bubbles = new float[BUBBLE_COUNT][3];
    /**
     * Colours chosen per show, indexed in step with bubbles.
     */
    private final int[] bubbleColors = new int[BUBBLE_COUNT];

    private ValueAnimator animator;
    private String figure;
    private float fraction;

    public BubbleFigureView(Context context) {
        super(context);
        init();
    }

    public BubbleFigureView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public BubbleFigureView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        textPaint.setColor(Color.parseColor("#FFB300"));
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTypeface(Typeface.DEFAULT_BOLD);
        textPaint.setTextSize(28 * getResources().getDisplayMetrics().scaledDensity);
        textPaint.setShadowLayer(4, 0, 2, Color.parseColor("#66000000"));
    }

    /**
     * Shows "x" + count for durationMillis; a show that is still running is cut short.
     */
    public void showBubbles(int count, long durationMillis) {
        // Cancelling fires onAnimationEnd, which clears figure, but figure is set again on the
        // next line.
        if (animator != null) {
            animator.cancel();
        }
        figure = "x" + count;
        for (int i = 0; i < BUBBLE_COUNT; i++) {
            // A place of 0.15..0.85 keeps bubble centres off the edges, a radius factor of 0.5..1
            // gives radii of 4dp to 8dp, and a delay of 0..0.5 means every bubble has at least
            // half the run to rise.
            bubbles[i][0] = 0.15f + random.nextFloat() * 0.7f;
            bubbles[i][1] = 0.5f + random.nextFloat() * 0.5f;
            bubbles[i][2] = random.nextFloat() * 0.5f;
            bubbleColors[i] = BUBBLE_COLORS[random.nextInt(BUBBLE_COLORS.length)];
        }
        // Nothing hides the view when the run ends; only figure becomes null.
        setVisibility(VISIBLE);
        animator = ValueAnimator.ofFloat(0f, 1f);
        // At least 1 ms, so a zero or negative duration still runs and reaches its end listener.
        animator.setDuration(Math.max(1, durationMillis));
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                fraction = (float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                figure = null;
                invalidate();
            }
        });
        // Reset before start so a draw before the first update begins from the start instead of
        // where the previous show stopped.
        fraction = 0f;
        animator.start();
    }

    /**
     * Same as showBubbles.
     */
    public void show(int count, long durationMillis) {
        showBubbles(count, durationMillis);
    }

    public boolean isShowing() {
        return figure != null;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (figure == null) {
            return;
        }
        int width = getWidth();
        int height = getHeight();
        float density = getResources().getDisplayMetrics().density;
        for (int i = 0; i < BUBBLE_COUNT; i++) {
            float start = bubbles[i][2];
            // Maps the run onto each bubble's own 0..1 after its delay, e.g. delay 0.4 at fraction
            // 0.7 gives 0.3 / 0.6 = 0.5; before the delay the value is at most 0 and the bubble is
            // skipped.
            float local = (fraction - start) / (1f - start);
            if (local <= 0f) {
                continue;
            }
            float radius = 8 * density * bubbles[i][1];
            bubblePaint.setColor(bubbleColors[i]);
            // Each bubble fades linearly as it rises, reaching transparent as it arrives at the
            // top.
            bubblePaint.setAlpha((int) (255 * (1f - local)));
            // The centre rises from height - radius, resting on the bottom edge, to radius,
            // touching the top, as local goes from 0 to 1.
            canvas.drawCircle(width * bubbles[i][0], height - radius - (height - 2 * radius) * local, radius, bubblePaint);
        }
        // The figure pops up over the first fifth of the run, then rises and fades.
        float pop = Math.min(1f, fraction * 5f);
        float textSize = textPaint.getTextSize();
        // The baseline starts 30% up its travel and ends one text size below the top; with height
        // 300 and text 56, fraction 0 gives 300 - 244 * 0.3 = 226.8 and fraction 1 gives 56.
        float y = height - (height - textSize) * (0.3f + 0.7f * fraction);
        // Alpha falls with the square of fraction, slowly at first: half way it is still 75%.
        textPaint.setAlpha((int) (255 * (1f - fraction * fraction)));
        int save = canvas.save();
        // At fraction 0.1, pop is 0.5 and the scale 0.75; pivoting on the text's anchor makes it
        // grow in place.
        canvas.scale(0.5f + 0.5f * pop, 0.5f + 0.5f * pop, width / 2f, y);
        canvas.drawText(figure, width / 2f, y, textPaint);
        canvas.restoreToCount(save);
    }
}
