// Stand-in for SmartRefreshLayout's ClassicsFooter: the texts of the classic footer, shared by
// both SmartRefreshLayout packages, from the app's string resources.
package com.scwang.smartrefresh.layout.internal;

import android.content.Context;
import android.util.AttributeSet;

import com.ccvideo.R;
import com.scwang.smartrefresh.layout.constant.RefreshState;

public class ClassicsFooterView extends ClassicsView implements RefreshFooterPart {
    public ClassicsFooterView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected String textFor(RefreshState state) {
        switch (state) {
            case ReleaseToLoad:
                return getContext().getString(R.string.refresh_footer_release);
            case Loading:
                return getContext().getString(R.string.refresh_footer_loading);
            case LoadFinish:
                return getContext().getString(R.string.refresh_footer_finish);
            default:
                return getContext().getString(R.string.refresh_footer_pulling);
        }
    }
}
