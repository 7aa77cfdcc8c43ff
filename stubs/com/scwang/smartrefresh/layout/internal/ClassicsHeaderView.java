// Stand-in for SmartRefreshLayout's ClassicsHeader: the texts of the classic header, shared by
// both SmartRefreshLayout packages, from the app's string resources.
package com.scwang.smartrefresh.layout.internal;

import android.content.Context;
import android.util.AttributeSet;

import com.ccvideo.R;
import com.scwang.smartrefresh.layout.constant.RefreshState;

public class ClassicsHeaderView extends ClassicsView implements RefreshHeaderPart {
    public ClassicsHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected String textFor(RefreshState state) {
        switch (state) {
            case ReleaseToRefresh:
                return getContext().getString(R.string.refresh_header_release);
            case Refreshing:
                return getContext().getString(R.string.refresh_header_refreshing);
            case RefreshFinish:
                return getContext().getString(R.string.refresh_header_finish);
            default:
                return getContext().getString(R.string.refresh_header_pulling);
        }
    }
}
