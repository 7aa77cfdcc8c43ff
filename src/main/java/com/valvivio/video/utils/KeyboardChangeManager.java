package com.valvivio.video.utils;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * Tells when the soft keyboard opens or closes over an activity, with its height in pixels. It
 * watches the visible part of the window: when more than a sixth of the screen height is covered
 * at the bottom, the keyboard counts as shown.
 */
public class KeyboardChangeManager implements ViewTreeObserver.OnGlobalLayoutListener {

    public interface OnKeyboardChangeListener {

        void onShow(int keyboardHeight);

        void onHide(int keyboardHeight);
    }

    private final View rootView;
    private OnKeyboardChangeListener listener;
    private boolean shown;
    private int lastHeight;

    public KeyboardChangeManager(Activity activity) {
        rootView = activity.getWindow().getDecorView();
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(this);
    }

    public void setOnKeyboardChangeListener(OnKeyboardChangeListener listener) {
        this.listener = listener;
    }

    @Override
    public void onGlobalLayout() {
        Rect visible = new Rect();
        rootView.getWindowVisibleDisplayFrame(visible);
        int screenHeight = rootView.getRootView().getHeight();
        if (screenHeight <= 0) {
            return;
        }
        int covered = screenHeight - visible.bottom;
        boolean nowShown = covered > screenHeight / 6;
        if (nowShown != shown) {
            shown = nowShown;
            if (nowShown) {
                lastHeight = covered;
                if (listener != null) {
                    listener.onShow(covered);
                }
            } else if (listener != null) {
                listener.onHide(lastHeight);
            }
        }
    }
}
