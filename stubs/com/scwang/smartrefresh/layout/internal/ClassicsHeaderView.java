// Stand-in for SmartRefreshLayout's ClassicsHeader: the texts of the classic header, shared by
// both SmartRefreshLayout packages.
package com.scwang.smartrefresh.layout.internal;

import android.content.Context;
import android.util.AttributeSet;

import com.scwang.smartrefresh.layout.constant.RefreshState;

public class ClassicsHeaderView extends ClassicsView implements RefreshHeaderPart {
    public static final String TEXT_PULLING = "下拉可以刷新";
    public static final String TEXT_RELEASE = "释放立即刷新";
    public static final String TEXT_REFRESHING = "正在刷新...";
    public static final String TEXT_FINISH = "刷新完成";

    public ClassicsHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected String textFor(RefreshState state) {
        switch (state) {
            case ReleaseToRefresh:
                return TEXT_RELEASE;
            case Refreshing:
                return TEXT_REFRESHING;
            case RefreshFinish:
                return TEXT_FINISH;
            default:
                return TEXT_PULLING;
        }
    }
}
