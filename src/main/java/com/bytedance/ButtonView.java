/*
 * Composite tile that inflates a linear layout of icon, title, description and value views into
 * this frame and offers setters to change them. The attribute-taking constructors fill icon, title
 * and description from the ButtonView styleable right after inflation, so the child views must
 * exist before readAttributes runs. Clicks land on the inner container and are forwarded to the
 * caller's listener with this view as the source. After the first layout pass the container's
 * width is set to its measured height, which makes the tile square.
 */
package com.bytedance;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.core.graphics.drawable.DrawableCompat;

import com.ccvideo.R;

public class ButtonView extends FrameLayout {

    private LinearLayout container;

    private ImageView iconView;
    private TextView titleView;
    private TextView descView;
    private TextView valueView;

    private boolean isLoaded = false;

    private boolean isSelected = false;

    public ButtonView(Context context) {
        super(context);
        initViews(context);
    }

    public ButtonView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
        readAttributes(context, attrs);
    }

    public ButtonView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
        readAttributes(context, attrs);
    }

    @Override
    public void setOnClickListener(@Nullable OnClickListener listener) {
        // The listener goes on the inner container because it fills the frame and receives the
        // touches. Each call replaces the previous listener, and passing null leaves a container
        // listener that does nothing.
        container.setOnClickListener(v -> notifyClick(listener, v));
    }

    private void notifyClick(@Nullable OnClickListener listener, View v) {
        if (listener != null) {
            // Passes this view rather than the tapped container, so a caller comparing the clicked
            // view with its ButtonView gets a match.
            listener.onClick(this);
        }
    }

    private int redColor;
    private int whiteColor;

    private void initViews(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        // attachToRoot is false so the inflated root itself comes back and can be cast to
        // LinearLayout; it is then added by hand.
        container = (LinearLayout) inflater.inflate(R.layout.view_face_options, this, false);
        addView(container);
        // Posted because the container has no height until it has been laid out; run directly,
        // this would set the width to 0.
        container.post(() -> syncWidthToHeight());
        iconView = findViewById(R.id.iv_face_options);
        titleView = findViewById(R.id.tv_title_face_options);
        descView = findViewById(R.id.tv_desc_face_options);
        valueView = findViewById(R.id.v_face_value);
        redColor = ActivityCompat.getColor(context, R.color.text_color_main_red);
        whiteColor = ActivityCompat.getColor(context, R.color.colorWhite);
    }

    private void syncWidthToHeight() {
        int height = container.getHeight();
        FrameLayout.LayoutParams lp = (LayoutParams) container.getLayoutParams();
        // Width copies height, e.g. a container 120px tall becomes 120px wide.
        lp.width = (int) (1.0f * height);
        container.setLayoutParams(lp);
    }

    private void readAttributes(@NonNull Context context, @NonNull AttributeSet attrs) {
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.ButtonView);
        // The numbers are positions in the ButtonView styleable array, read here as description 0,
        // icon 1 and title 2; a missing icon falls back to resource id 0.
        final int icon = array.getResourceId(1, 0);
        final String title = array.getString(2);
        final String desc = array.getString(0);
        iconView.setImageResource(icon);
        titleView.setText(title);
        // A missing or empty description is hidden with GONE so it takes no room in the row.
        if (desc == null || desc.isEmpty()) {
            descView.setVisibility(GONE);
        } else {
            descView.setVisibility(VISIBLE);
            descView.setText(desc);
        }
        // Recycled only after every value has been read, since the array cannot be used
        // afterwards.
        array.recycle();
    }

    public void setIcon(int icon) {
        iconView.setImageResource(icon);
    }

    public void setTitle(@Nullable String title) {
        if (titleView == null) {
            return;
        }
        // Unlike readAttributes, a null or empty title here hides the title view entirely.
        if (title == null || title.isEmpty()) {
            titleView.setVisibility(GONE);
            return;
        }
        titleView.setVisibility(VISIBLE);
        titleView.setText(title);
    }

    public void setDesc(@Nullable String desc) {
        if (descView == null) {
            return;
        }
        if (desc == null || desc.isEmpty()) {
            descView.setVisibility(GONE);
        } else {
            descView.setVisibility(VISIBLE);
            descView.setText(desc);
        }
    }

    public void setItemValue(@Nullable String value) {
        if (valueView == null) {
            return;
        }
        valueView.setText(value);
    }

    public void setVisible(int value) {
        if (valueView == null) {
            return;
        }
        // Only 0 hides the value; INVISIBLE keeps its space so the row does not shift. Any other
        // number shows it.
        valueView.setVisibility(value == 0 ? INVISIBLE : VISIBLE);
    }

    private void setColor(int color) {
        // Tints the icon's current drawable and recolors all three texts with one color, and does
        // nothing unless all four child views were found.
        if (iconView != null && valueView != null && descView != null && titleView != null) {
            final Drawable d = iconView.getDrawable();
            DrawableCompat.setTint(d, color);
            iconView.setImageDrawable(d);
            valueView.setTextColor(color);
            titleView.setTextColor(color);
            descView.setTextColor(color);
        }
    }
}
