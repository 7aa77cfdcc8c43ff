/*
 * Settings that EmptyActivity.setRightButtonConfig reads to draw the right toolbar button. The
 * drawable flag selects the icon resource; otherwise the text and its color resource are used.
 */
package com.valvivio.video.base.mvp;

public class RightButtonConfig {
    private boolean drawable;
    private int drawableRes;
    private String text;
    private int textColorRes;

    /**
     * Leaves drawable false, so the text branch runs with null text and a zero color resource id.
     */
    public RightButtonConfig() {
    }

    public int getTextColorRes() {
        return textColorRes;
    }

    public RightButtonConfig(boolean drawable, int drawableRes, String text, int textColorRes) {
        this.drawable = drawable;
        this.text = text;
        this.drawableRes = drawableRes;
        this.textColorRes = textColorRes;
    }

    public boolean isDrawable() {
        return drawable;
    }

    public int getDrawableRes() {
        return drawableRes;
    }

    public String getText() {
        return text;
    }
}
