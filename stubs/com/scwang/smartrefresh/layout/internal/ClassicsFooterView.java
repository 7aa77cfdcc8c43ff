// Stand-in for SmartRefreshLayout's ClassicsFooter: the texts of the classic footer, shared by
// both SmartRefreshLayout packages.
package com.scwang.smartrefresh.layout.internal;

import android.content.Context;
import android.util.AttributeSet;

import com.scwang.smartrefresh.layout.constant.RefreshState;

public class ClassicsFooterView extends ClassicsView implements RefreshFooterPart {
    public static final String TEXT_PULLING = "上拉加载更多";
    public static final String TEXT_RELEASE = "释放立即加载";
    public static final String TEXT_LOADING = "正在加载...";
    public static final String TEXT_FINISH = "加载完成";

    public ClassicsFooterView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected String textFor(RefreshState state) {
        switch (state) {
            case ReleaseToLoad:
                return TEXT_RELEASE;
            case Loading:
                return TEXT_LOADING;
            case LoadFinish:
                return TEXT_FINISH;
            default:
                return TEXT_PULLING;
        }
    }
}
