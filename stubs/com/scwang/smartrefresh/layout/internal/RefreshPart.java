// Stand-in for SmartRefreshLayout (its RefreshInternal): a header or footer view that a refresh
// layout shows above or below its content. Shared by both SmartRefreshLayout packages.
package com.scwang.smartrefresh.layout.internal;

import android.view.View;

import com.scwang.smartrefresh.layout.constant.RefreshState;

public interface RefreshPart {
    /** The view the layout places above (header) or below (footer) its content. */
    View getView();

    /**
     * Colors resolved from the layout's primary color ids: the first is the background, the
     * second (if given) the text or accent color.
     */
    default void setPrimaryColors(int... colors) {
        if (colors != null && colors.length > 0) {
            getView().setBackgroundColor(colors[0]);
        }
    }

    /** Told on every state change of the layout, to show the matching text or animation. */
    default void onStateChanged(RefreshState oldState, RefreshState newState) {
    }
}
