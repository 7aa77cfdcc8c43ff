// Stand-in for SmartRefreshLayout (its InternalClassics): the classic header and footer, a line of
// text that says what pulling does in the current state. Shared by ClassicsHeader and
// ClassicsFooter of both SmartRefreshLayout packages.
package com.scwang.smartrefresh.layout.internal;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.constant.RefreshState;

public abstract class ClassicsView extends LinearLayout implements RefreshPart {
    protected final TextView titleText;
    /** Colors set by the caller itself, which the layout's primary colors do not replace. */
    private boolean primaryColorSet;
    private boolean accentColorSet;

    protected ClassicsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        setOrientation(HORIZONTAL);
        setMinimumHeight(DensityUtil.dp2px(60));
        titleText = new TextView(context);
        titleText.setTextColor(Color.parseColor("#666666"));
        titleText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        addView(titleText, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        titleText.setText(textFor(RefreshState.None));
    }

    /** The line shown in the given state. */
    protected abstract String textFor(RefreshState state);

    @Override
    public View getView() {
        return this;
    }

    public String getTitle() {
        return titleText.getText().toString();
    }

    /** Text color. */
    public void setAccentColor(int color) {
        accentColorSet = true;
        titleText.setTextColor(color);
    }

    /** Background color. */
    public void setPrimaryColor(int color) {
        primaryColorSet = true;
        setBackgroundColor(color);
    }

    /** Title text size in sp. */
    public void setTextSizeTitle(float sizeSp) {
        titleText.setTextSize(TypedValue.COMPLEX_UNIT_SP, sizeSp);
    }

    @Override
    public void setPrimaryColors(int... colors) {
        if (colors != null && colors.length > 0) {
            if (!primaryColorSet) {
                setBackgroundColor(colors[0]);
            }
            if (colors.length > 1 && !accentColorSet) {
                titleText.setTextColor(colors[1]);
            }
        }
    }

    @Override
    public void onStateChanged(RefreshState oldState, RefreshState newState) {
        titleText.setText(textFor(newState));
    }
}
