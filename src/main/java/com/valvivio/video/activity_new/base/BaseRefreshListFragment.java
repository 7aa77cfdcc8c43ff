/*
 * Fragment counterpart of the paged list activity: onCreateView inflates the layout from
 * getLayoutId on a black background and binds the list, empty layout and refresh layout through
 * ButterKnife, then initView passes this fragment to the refresh layout as c and a_2 and asks the
 * subclass for an adapter. loadData, onDataLoaded and onLoadComplete follow the same protocol
 * around mPage and mLoading as the activity, with null checks and caught exceptions so late
 * callbacks only log. onDestroyView cancels tagged requests, drops the EventBus subscription and
 * clears the bindings. removeDuplicates drops repeated videos or users from a list.
 */
package com.valvivio.video.activity_new.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.ccvideo.R;
import com.lzy.okgo.OkGo;
import com.scwang.smartrefresh.layout.old.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.old.a.j;
import com.scwang.smartrefresh.layout.old.c.a_2;
import com.scwang.smartrefresh.layout.old.c.c;
import com.valvivio.video.base.BaseFragment2;
import com.valvivio.video.bean.user.UserEntity;
import com.valvivio.video.bean.video.VideoEntity;
import com.valvivio.video.view_new.EmptyLayout;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

public abstract class BaseRefreshListFragment extends BaseFragment2 implements a_2, c {

    protected Unbinder mUnbinder;
    //View
    @BindView(com.scmagic.footish.R.id.recycler_view)
    public RecyclerView mRecyclerView;
    @BindView(R.id.empty_layout)
    public EmptyLayout mEmptyLayout;
    @BindView(com.scmagic.footish.R.id.smart_refresh_layout)
    public SmartRefreshLayout mRefreshLayout;

    protected int mPage;
    /**
     * Set by setLoading and cleared by onDataLoaded; if it is still true at a first-page
     * onLoadComplete with no items, it selects the network error view.
     */
    protected boolean mLoading;
    // 允许子类重新定义
    int mLayoutRes = R.layout.fragment_common_recycler_layout;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(getLayoutId(), container, false);
        // The black is applied to the inflated root, so it covers the whole fragment whatever the
        // layout's own background.
        int bgColor = ContextCompat.getColor(container.getContext(), android.R.color.black);
        view.setBackgroundColor(bgColor);
        // Binding must precede initView, which calls methods on the bound refresh layout and
        // passes the bound list to initAdapter.
        mUnbinder = ButterKnife.bind(this, view);
        initView();
        return view;
    }

    /**
     * Subclasses in this package can assign mLayoutRes before onCreateView runs, or override this
     * method.
     */
    protected int getLayoutId() {
        return mLayoutRes;
    }

    protected void initView() {
        mRefreshLayout.e(true);
        mRefreshLayout.a(false);
        mRefreshLayout.d(true);
        mRefreshLayout.b(true);
        mRefreshLayout.f(true);
        mRefreshLayout.a((c) this);
        mRefreshLayout.a((a_2) this);
        initAdapter(mRecyclerView);
    }

    protected void refreshData() {
        // Does what onRefresh does, resetting mPage to 0 and loading the first page, so code other
        // than the refresh layout can restart the list.
        mPage = 0;
        loadData(false, mPage);
    }

    @Override
    public void onRefresh(j refreshLayout) {
        mPage = 0;
        loadData(false, mPage);
    }

    @Override
    public void a(j refreshLayout) {
        loadData(true, mPage);
    }

    protected abstract void initAdapter(RecyclerView recyclerView);

    protected abstract void loadData(boolean isLoadMore, int pageIndex);

    protected void setLoading(boolean isLoadMore) {
        mLoading = true;
    }

    /**
     * A pageIndex below 0 keeps mPage and, like zero items, passes false to a.
     */
    protected void onDataLoaded(boolean isLoadMore, int pageIndex, int itemCount) {
        try {
            mLoading = false;
            if (pageIndex >= 0) {
                mPage = pageIndex;
            }
            if (itemCount > 0 && pageIndex >= 0) {
                mRefreshLayout.a(true);
            } else {
                mRefreshLayout.a(false);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    protected void onLoadComplete(boolean isLoadMore) {
        try {
            // Returns early once the fragment is detached; the mRefreshLayout null checks cover
            // the time after unbind has cleared the bindings.
            if (!isAdded()) {
                return;
            }
            if (!isLoadMore) {
                if (mRefreshLayout != null) {
                    mRefreshLayout.g();
                }
            } else {
                if (mRefreshLayout != null) {
                    mRefreshLayout.h();
                }
            }
            if (!isLoadMore) {
                if (getAdapterItemCount() > 0) {
                    showContent();
                } else {
                    if (mLoading) {
                        showNetworkError();
                    } else {
                        showEmptyView();
                    }
                }
            }
            mLoading = false;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 显示空界面
     */
    protected void showEmptyView() {
        try {
            mRecyclerView.setVisibility(View.GONE);
            mEmptyLayout.show(R.drawable.personal_empty, getString(R.string.empty_no_data_title));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 显示网络错误界面
     */
    protected void showNetworkError() {
        try {
            if (mRecyclerView != null) {
                mRecyclerView.setVisibility(View.GONE);
            }
            if (mEmptyLayout != null) {
                mEmptyLayout.show(R.drawable.personal_empty, getString(R.string.Network_error));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    protected void showContent() {
        try {
            mRefreshLayout.setVisibility(View.VISIBLE);
            mRecyclerView.setVisibility(View.VISIBLE);
            mEmptyLayout.hide();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    protected int getAdapterItemCount() {
        if (mRecyclerView != null && mRecyclerView.getAdapter() != null) {
            return mRecyclerView.getAdapter().getItemCount();
        }
        return 0;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cancelling in onDestroyView rather than onDestroy stops responses from reaching views
        // that unbind is about to clear.
        OkGo.getInstance().cancelTag(this);
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        if (mUnbinder != null) {
            mUnbinder.unbind();
        }
    }

    /**
     * Keeps the first occurrence of each video by vid or user by name, comparing each element with
     * every later one; e.g. vids A,B,A,C,B become A,B,C.
     */
    protected void removeDuplicates(List aList) {
        for (int i = 0; i < aList.size() - 1; i++) {
            // Walking j downward means a removal only shifts elements already checked for this i.
            for (int j = aList.size() - 1; j > i; j--) {
                if (aList.get(j) instanceof VideoEntity) {
                    VideoEntity p1 = (VideoEntity) aList.get(j);
                    VideoEntity p2 = (VideoEntity) aList.get(i);
                    // Null vids never count as equal, so entries without one are all kept.
                    if ((p1.getVid() != null) && (p2.getVid() != null) && (p1.getVid().equals(p2.getVid()))) {
                        aList.remove(j);
                    }
                } else if (aList.get(j) instanceof UserEntity) {
                    UserEntity p1 = (UserEntity) aList.get(j);
                    UserEntity p2 = (UserEntity) aList.get(i);
                    if ((p1.getName() != null) && (p2.getName() != null) && (p1.getName().equals(p2.getName()))) {
                        aList.remove(j);
                    }
                }
            }
        }
    }
}
