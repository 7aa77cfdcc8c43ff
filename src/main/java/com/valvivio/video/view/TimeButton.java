package com.valvivio.video.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatButton;

import com.ccvideo.R;

/**
 * The "send code" button: once a code is sent it counts down a minute, showing the seconds left,
 * and can be pressed again only when the count is over.
 */
public class TimeButton extends AppCompatButton {

    private static final int COUNTDOWN_SECONDS = 60;

    private CharSequence idleText;
    private int secondsLeft;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            secondsLeft--;
            if (secondsLeft <= 0) {
                setText(idleText);
                setEnabled(true);
            } else {
                setText(getContext().getString(R.string.accounts_code_countdown, secondsLeft));
                postDelayed(this, 1000);
            }
        }
    };

    public TimeButton(Context context) {
        super(context);
    }

    public TimeButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TimeButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** Starts the count; the button stays disabled until it ends. */
    public void startCountdown() {
        removeCallbacks(tick);
        if (secondsLeft <= 0) {
            idleText = getText();
        }
        secondsLeft = COUNTDOWN_SECONDS + 1;
        setEnabled(false);
        tick.run();
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(tick);
        super.onDetachedFromWindow();
    }
}
