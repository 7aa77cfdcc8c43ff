// Stand-in for FlycoDialog (com.flyco.dialog, not served by Maven Central; its NormalDialog under
// the obfuscated name c.a_2): a dialog with an optional title, a message and one to three buttons
// in a row. A button with a listener calls it (the listener dismisses the dialog if it wants);
// a button without one dismisses the dialog.
package com.flyco.dialog.c;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

public class a_2 extends Dialog {
    private String title;
    private boolean titleShown = true;
    private String content;
    private int buttonCount = 2;
    private String[] buttonTexts = {"取消", "确定"};
    private com.flyco.dialog.a.a_2[] buttonListeners = new com.flyco.dialog.a.a_2[0];

    private TextView titleView;
    private TextView contentView;
    private final TextView[] buttonViews = new TextView[3];

    public a_2(Context context) {
        super(context);
    }

    public a_2 title(String text) {
        title = text;
        bind();
        return this;
    }

    public a_2 isTitleShow(boolean shown) {
        titleShown = shown;
        bind();
        return this;
    }

    public a_2 content(String text) {
        content = text;
        bind();
        return this;
    }

    /** Number of buttons, 1 to 3. */
    public a_2 btnNum(int count) {
        // Counts outside 1 to 3 are clamped into that range here; the real dialog throws
        // IllegalStateException for them instead.
        buttonCount = Math.max(1, Math.min(3, count));
        bind();
        return this;
    }

    /** Button texts from left to right. */
    public a_2 btnText(String... texts) {
        // Texts past the shown buttons are ignored here, and buttons without a text stay blank;
        // the real dialog throws IllegalStateException when given fewer than one or more than
        // three texts.
        buttonTexts = texts;
        bind();
        return this;
    }

    /** Button listeners from left to right. */
    public void setOnBtnClickL(com.flyco.dialog.a.a_2... listeners) {
        buttonListeners = listeners;
    }

    /** Clicks the button at the index (0 is the leftmost), as a tap on it does. */
    public void clickButton(int index) {
        if (index < buttonListeners.length && buttonListeners[index] != null) {
            buttonListeners[index].onBtnClick();
        } else {
            dismiss();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        Context context = getContext();
        int padding = dp(16);

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.WHITE);
        background.setCornerRadius(dp(5));
        root.setBackground(background);

        titleView = new TextView(context);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        titleView.setTextColor(Color.parseColor("#333333"));
        titleView.setPadding(padding, padding, padding, 0);
        root.addView(titleView);

        contentView = new TextView(context);
        contentView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        contentView.setTextColor(Color.parseColor("#383838"));
        contentView.setGravity(Gravity.CENTER);
        contentView.setPadding(padding, padding, padding, padding);
        root.addView(contentView);

        LinearLayout buttons = new LinearLayout(context);
        buttons.setOrientation(LinearLayout.HORIZONTAL);
        for (int i = 0; i < buttonViews.length; i++) {
            TextView button = new TextView(context);
            button.setGravity(Gravity.CENTER);
            button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            button.setTextColor(Color.parseColor("#8a000000"));
            final int index = i;
            button.setOnClickListener(v -> clickButton(index));
            buttons.addView(button, new LinearLayout.LayoutParams(0, dp(45), 1));
            buttonViews[i] = button;
        }
        root.addView(buttons);

        setContentView(root, new ViewGroup.LayoutParams(
                (int) (context.getResources().getDisplayMetrics().widthPixels * 0.88f),
                ViewGroup.LayoutParams.WRAP_CONTENT));
        if (getWindow() != null) {
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        bind();
    }

    private void bind() {
        if (contentView == null) {
            return;
        }
        titleView.setText(title);
        titleView.setVisibility(titleShown && !TextUtils.isEmpty(title) ? View.VISIBLE : View.GONE);
        contentView.setText(content);
        for (int i = 0; i < buttonViews.length; i++) {
            boolean shown = i < buttonCount;
            buttonViews[i].setVisibility(shown ? View.VISIBLE : View.GONE);
            buttonViews[i].setText(shown && i < buttonTexts.length ? buttonTexts[i] : "");
        }
    }

    private int dp(float value) {
        return (int) (value * getContext().getResources().getDisplayMetrics().density + 0.5f);
    }
}
