package com.valvivio.video.view;

import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

/** Draws a badge drawable in place of the text it covers. */
public class DrawableSpan extends ImageSpan {
    public DrawableSpan(Drawable drawable) {
        super(drawable);
    }
}
