/*
 * Puts a CircularProgressDrawable in a centred 40 dp white oval with elevation, inside a header at
 * least 60 dp tall. The refresh layout drives it through onStateChanged: while pulling, the arrow
 * is shown and grows once release would refresh; while refreshing, it spins without the arrow; any
 * other state stops it. Colours passed through setPrimaryColors replace the initial one, and
 * detaching stops the animation.
 */
package com.valvivio.video.view_new.refresh.header;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.swiperefreshlayout.widget.CircularProgressDrawable;

import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.old.a.g;

/**
 * The Material refresh header: a round white badge with the Material spinner in it. While the list
 * is pulled the spinner shows its arrow, it spins while refreshing and stops when the refresh ends.
 * The layout's primary colors become the spinner's colors.
 */
public class MaterialHeader extends FrameLayout implements g {

    private final CircularProgressDrawable progress;
    private final ImageView spinnerView;

    public MaterialHeader(Context context) {
        this(context, null);
    }

    public MaterialHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        setMinimumHeight((int) (60 * density));
        progress = new CircularProgressDrawable(context);
        progress.setStyle(CircularProgressDrawable.DEFAULT);
        progress.setColorSchemeColors(Color.parseColor("#FF4E7F"));
        progress.setArrowEnabled(true);
        // The arc and arrow start at their release-to-refresh size, so they look complete before
        // the first state change arrives.
        progress.setStartEndTrim(0f, 0.8f);

        spinnerView = new ImageView(context);
        // CENTER draws the drawable at its own size in the middle of the badge, without scaling
        // it.
        spinnerView.setScaleType(ImageView.ScaleType.CENTER);
        spinnerView.setImageDrawable(progress);
        GradientDrawable badge = new GradientDrawable();
        badge.setShape(GradientDrawable.OVAL);
        badge.setColor(Color.WHITE);
        spinnerView.setBackground(badge);
        spinnerView.setElevation(4 * density);
        int size = (int) (40 * density);
        LayoutParams lp = new LayoutParams(size, size, Gravity.CENTER);
        addView(spinnerView, lp);
    }

    @Override
    public View getView() {
        return this;
    }

    /**
     * Colors the spinner; the header's own background stays see-through.
     */
    @Override
    public void setPrimaryColors(int... colors) {
        // A null or empty colour list is ignored, so the spinner keeps the colour set in the
        // constructor.
        if (colors != null && colors.length > 0) {
            progress.setColorSchemeColors(colors);
            spinnerView.invalidate();
        }
    }

    @Override
    public void onStateChanged(RefreshState oldState, RefreshState newState) {
        switch (newState) {
            case Refreshing:
                // Turning the arrow off before start gives a plain spinning arc while refreshing.
                progress.setArrowEnabled(false);
                progress.start();
                break;
            case PullDownToRefresh:
            case ReleaseToRefresh:
                // Stopping first matters when a new pull follows a refresh, so the pulled arc is
                // drawn still rather than spinning.
                progress.stop();
                progress.setArrowEnabled(true);
                // Pulling shows a 0.6-size arrow on a half arc; once release would refresh, it
                // shows the full-size arrow on a 0.8 arc.
                progress.setArrowScale(newState == RefreshState.ReleaseToRefresh ? 1f : 0.6f);
                progress.setStartEndTrim(0f, newState == RefreshState.ReleaseToRefresh ? 0.8f : 0.5f);
                break;
            default:
                // Other states only stop the spin and leave the arrow settings from the last pull.
                progress.stop();
                break;
        }
        spinnerView.invalidate();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops any running spin once the header is off screen.
        progress.stop();
    }
}
