package com.valvivio.video.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * A one-line text view that centres its left drawable and its text together as one block,
 * where a plain TextView keeps the drawable at the left edge.
 */
public class DrawableCenterTextView extends AppCompatTextView {

    public DrawableCenterTextView(Context context) {
        super(context);
        init();
    }

    public DrawableCenterTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public DrawableCenterTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // The block is laid out from the start edge and then moved to the centre in onDraw.
        setGravity((getGravity() & Gravity.VERTICAL_GRAVITY_MASK) | Gravity.START);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Drawable left = getCompoundDrawables()[0];
        CharSequence text = getText();
        float bodyWidth = text == null ? 0 : getPaint().measureText(text, 0, text.length());
        if (left != null) {
            bodyWidth += left.getBounds().width() + getCompoundDrawablePadding();
        }
        int contentWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        float offset = (contentWidth - bodyWidth) / 2f;
        int save = canvas.save();
        if (offset > 0) {
            canvas.translate(offset, 0);
        }
        super.onDraw(canvas);
        canvas.restoreToCount(save);
    }
}
