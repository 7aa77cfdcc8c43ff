/*
 * A vertical countdown widget that inflates a layout holding a time text and a title text, shows a
 * number and an optional title, and animates itself in and out. fadeOut sets a flag that
 * onAnimationEnd reads to hide the view once the alpha animation finishes. fadeIn clears that flag
 * first, so the end of its slide-in leaves the view visible.
 */
package com.valvivio.video.live.guess;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ccvideo.R;

public class CountDownView extends LinearLayout {
    private TextView timeView;
    private TextView titleView;
    /**
     * Set by fadeOut and cleared by fadeIn; onAnimationEnd reads it to decide whether the
     * animation that just ended should leave the view INVISIBLE.
     */
    private boolean hideWhenDone;

    public CountDownView(Context context) {
        this(context, null);
    }

    public CountDownView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Both shorter constructors delegate here; the orientation is set before inflating so the
     * inflated children stack vertically.
     */
    public CountDownView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setOrientation(VERTICAL);
        initView(context);
    }

    private void initView(Context context) {
        // Inflates with this view as the parent, so both text views can be found by id right
        // after.
        LayoutInflater.from(context).inflate(R.layout.view_circle_count_down_layout, this);
        timeView = (TextView) findViewById(R.id.tv_cd_time);
        titleView = (TextView) findViewById(R.id.tv_cd_title);
    }

    /**
     * Shows the number as plain digits with no padding, e.g. 5 displays as "5".
     */
    public void setTime(long time) {
        timeView.setText(String.valueOf(time));
    }

    /**
     * A null or empty title makes the title INVISIBLE rather than GONE, so it keeps its space and
     * the time text does not shift.
     */
    public void setTitle(String title) {
        if (!TextUtils.isEmpty(title)) {
            titleView.setVisibility(VISIBLE);
            titleView.setText(title);
        } else {
            titleView.setVisibility(INVISIBLE);
        }
    }

    /**
     * Fades alpha from 1 to 0 once over duration milliseconds; the view turns INVISIBLE only when
     * onAnimationEnd runs.
     */
    public void fadeOut(int duration) {
        hideWhenDone = true;
        Animation anim = new AlphaAnimation(1, 0);
        anim.setDuration(duration);
        anim.setRepeatCount(0);
        startAnimation(anim);
    }

    /**
     * Shows the view at once, then plays one translate from 2 pixels below its place back to it.
     */
    public void fadeIn(int duration) {
        hideWhenDone = false;
        setVisibility(VISIBLE);
        Animation anim = new TranslateAnimation(0, 0, 2, 0);
        anim.setDuration(duration);
        anim.setRepeatCount(0);
        startAnimation(anim);
    }

    @Override
    protected void onAnimationEnd() {
        super.onAnimationEnd();
        if (hideWhenDone) {
            setVisibility(INVISIBLE);
        }
    }
}
