/*
 * Base activity that swaps the support action bar's content for a custom toolbar with back, title
 * and right buttons. It registers with the EventBus helper for its lifetime and cancels OkGo
 * requests tagged with itself on destroy. onCreate builds the toolbar only when an action bar
 * exists, and every toolbar setter below needs those views to have been built first. Taps on the
 * back button call onBackPressed; taps on the right button reach onClick, which subclasses
 * override.
 */
package com.valvivio.video.base.mvp;

import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.res.ResourcesCompat;

import com.ccvideo.R;
import com.lzy.okgo.OkGo;
import com.valvivio.video.utils.EventBusHelper;
import com.valvivio.video.view.DrawableCenterTextView;

public class EmptyActivity extends AppCompatActivity implements View.OnClickListener{

    protected View horizontalLine;
    protected RelativeLayout toolbar;
    protected ImageView leftButton;
    protected TextView titleView;
    protected DrawableCenterTextView rightButton;

    @Override
    public void onAttachedToWindow(){
    	super.onAttachedToWindow();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBusHelper.getInstance().register(this);
        // Elevation is set to zero so the action bar casts no shadow under the custom toolbar;
        // this is only done on API 21 and later.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            ActionBar actionBar = getSupportActionBar();
            if (actionBar != null) {
                actionBar.setElevation(0f);
            }
        }


        // Without an action bar the toolbar fields stay null, so setCenterTitle,
        // setRightButtonConfig, setLeftIcon and the color setters must not be called on such a
        // screen.
        if (getSupportActionBar() != null) {
            initToolbar();
        }
    }

    protected void initToolbar() {

        // Inflated with no parent; the MATCH_PARENT params given to setCustomView below make it
        // fill the action bar.
        View toolbarView = View.inflate(this, R.layout.toolbar, null);
        horizontalLine = toolbarView.findViewById(R.id.hor_line);
        toolbar = toolbarView.findViewById(R.id.toolbar);
        leftButton = toolbarView.findViewById(R.id.toolbar_left);
        titleView = toolbarView.findViewById(R.id.toolbar_center);
        rightButton = toolbarView.findViewById(R.id.toolbar_right);
        // The title starts as the activity title, such as its manifest label, until setCenterTitle
        // replaces it.
        titleView.setText(getTitle());
        rightButton.setOnClickListener(this);
        leftButton.setOnClickListener(this::onBackClick);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setCustomView(toolbarView, new ActionBar.LayoutParams(
                    ActionBar.LayoutParams.MATCH_PARENT,
                    ActionBar.LayoutParams.MATCH_PARENT));
            // Only DISPLAY_SHOW_CUSTOM is set, which turns off the default title and home options
            // so that just the custom view shows.
            actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        }
    }

    private void onBackClick(View v) {
        onBackPressed();
    }

    public void setCenterTitle(String title) {
        titleView.setText(title);
    }

    /**
     * A null config hides the right button and removes its listener; otherwise the button is shown
     * with either a left icon or a colored text, chosen by isDrawable.
     */
    public void setRightButtonConfig(RightButtonConfig config) {
        if (config == null) {
            rightButton.setVisibility(View.GONE);
            rightButton.setOnClickListener(null);
        } else {
            rightButton.setVisibility(View.VISIBLE);
            rightButton.setOnClickListener(this);
            if (config.isDrawable()) {
                Drawable leftDrawable = ResourcesCompat.getDrawable(getResources(), config.getDrawableRes(), null);
                // setCompoundDrawables draws nothing without bounds, so the drawable is sized to
                // its minimum width and height.
                leftDrawable.setBounds(0, 0, leftDrawable.getMinimumWidth(), leftDrawable.getMinimumHeight());
                rightButton.setCompoundDrawables(leftDrawable, null, null, null);
            } else {
                rightButton.setText(config.getText());
                rightButton.setTextColor(getResources().getColor(config.getTextColorRes()));
            }
        }
    }

    /**
     * Does nothing by default; subclasses override it to handle right-button taps, while the left
     * button uses onBackClick.
     */
    @Override
    public void onClick(View v) {

    }

    public void setLeftIcon(int leftIcon) {
        leftButton.setImageResource(leftIcon);
    }

    public void setCenterTitleColor(int color){
    	titleView.setTextColor(color);
    }

	public void setToolbarColor(int color){
        toolbar.setBackgroundColor(color);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        OkGo.getInstance().cancelTag(this);
        // Pairs with the register call in onCreate.
        EventBusHelper.getInstance().unregister(this);
    }

}
