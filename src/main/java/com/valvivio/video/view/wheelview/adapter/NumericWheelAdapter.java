package com.valvivio.video.view.wheelview.adapter;

import android.content.Context;

/**
 * The numbers from min to max, each written with a format (such as "%02d") and followed by the
 * label.
 */
public class NumericWheelAdapter {
    private final int min;
    private final int max;
    private final String format;
    private String label = "";

    public NumericWheelAdapter(Context context, int min, int max) {
        this(context, min, max, "%d");
    }

    public NumericWheelAdapter(Context context, int min, int max, String format) {
        this.min = min;
        this.max = max;
        this.format = format;
    }

    public void setLabel(String label) {
        this.label = label == null ? "" : label;
    }

    public int getItemsCount() {
        return max - min + 1;
    }

    public String getItemText(int index) {
        return String.format(format, min + index) + label;
    }
}
