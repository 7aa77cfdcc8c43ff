// Stand-in for the PullToRefresh library's PullToRefreshBase (not served by Maven Central), under
// the obfuscated member names its callers use: a frame around the view it refreshes, where a drag
// down from the top, or (in mode BOTH) up from the end, starts a refresh until j() ends it.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

public abstract class PullToRefreshBase<T extends View> extends FrameLayout {

    public enum Mode { PULL_FROM_START, BOTH }

    public interface OnRefreshListener2<V extends View> {
        /** Pulled down from the start. */
        void a(PullToRefreshBase<V> refreshView);

        /** Pulled up from the end. */
        void b(PullToRefreshBase<V> refreshView);
    }

    public interface OnLastItemVisibleListener {
        void onLastItemVisible();
    }

    private Mode mode = Mode.PULL_FROM_START;
    private OnRefreshListener2<T> refreshListener;
    private boolean refreshing;
    private float downY;

    protected PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public abstract T getRefreshableView();

    public void setMode(Mode mode) {
        this.mode = mode;
    }

    public void setOnRefreshListener(OnRefreshListener2<T> listener) {
        refreshListener = listener;
    }

    /** Ends the refresh, so that the next pull starts one again. */
    public void j() {
        refreshing = false;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = ev.getY();
        } else if (ev.getActionMasked() == MotionEvent.ACTION_UP && refreshListener != null && !refreshing) {
            float dy = ev.getY() - downY;
            int pull = ViewConfiguration.get(getContext()).getScaledTouchSlop() * 4;
            T view = getRefreshableView();
            if (dy > pull && !view.canScrollVertically(-1)) {
                refreshing = true;
                refreshListener.a(this);
            } else if (dy < -pull && mode == Mode.BOTH && !view.canScrollVertically(1)) {
                refreshing = true;
                refreshListener.b(this);
            }
        }
        return super.dispatchTouchEvent(ev);
    }
}
