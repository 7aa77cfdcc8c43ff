/*
 * Paged list screen built on the template activity: initView finds the title bar, refresh layout,
 * list and empty layout, passes this activity to the refresh layout as both c and a_2, and has the
 * subclass attach an adapter. Loads go through the abstract loadData; initData and onRefresh
 * restart at page 0, while a(j) asks for mPageIndex with isLoadMore true. A subclass reports back
 * through setLoading, onDataLoaded and onLoadComplete, which share mLoading and mPageIndex and
 * decide whether the list, the empty view or the network error view is shown.
 */
package com.valvivio.video.activity_new.base;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.legacy.widget.Space;
import androidx.recyclerview.widget.RecyclerView;

import com.ccvideo.R;
import com.scwang.smartrefresh.layout.old.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.old.a.j;
import com.scwang.smartrefresh.layout.old.c.a_2;
import com.scwang.smartrefresh.layout.old.c.c;
import com.valvivio.video.utils.ShareUtils;
import com.valvivio.video.view_new.EmptyLayout;

/**
 * <普通列表界面>
 */
public abstract class BaseRefreshListActivity extends BaseInjectActivity implements View.OnClickListener, a_2, c {

    //View
    protected SmartRefreshLayout mRefreshLayout;
    protected RecyclerView mRecyclerView;
    protected EmptyLayout mEmptyLayout;
    protected AppCompatImageView mBackButton;
    protected TextView mTitleView;
    protected ImageView mTitleFunView;
    protected View mTitleBar;
    protected Space mStatusSpace;
    protected View mRefreshContainer;

    //RefreshLayout
    protected int mPageIndex;
    /**
     * Set by setLoading and cleared by onDataLoaded; if it is still true when a first-page
     * onLoadComplete finds an empty adapter, the network error view is shown instead of the empty
     * view.
     */
    protected boolean mLoading;

    //EmptyLayout
    private int mEmptyImageRes = R.drawable.personal_empty;
    private int mEmptyTitleRes = R.string.empty_no_data_title;

    @Override
    protected int getLayoutId() {
        return R.layout.view_common_rectcler_layout;
    }

    @Override
    protected void initView() {
        mStatusSpace = findViewById(R.id.v_status_space);
        mRefreshLayout = (SmartRefreshLayout) findViewById(com.scmagic.footish.R.id.smart_refresh_layout);
        mRecyclerView = (RecyclerView) findViewById(com.scmagic.footish.R.id.recycler_view);
        mEmptyLayout = (EmptyLayout) findViewById(R.id.empty_layout);
        mTitleView = (TextView) findViewById(R.id.tv_common_title);
        mBackButton = (AppCompatImageView) findViewById(R.id.iv_common_back);
        mTitleFunView = (ImageView) findViewById(R.id.iv_title_fun);
        mTitleBar = findViewById(R.id.fl_common_title);
        mRefreshContainer = findViewById(R.id.android_refresh_layout);
        // Recolouring is wrapped so that a missing view or a failed tint is only logged, and the
        // listener setup below still runs.
        try {
            mTitleView.setTextColor(Color.WHITE);
            mStatusSpace.setBackgroundColor(Color.BLACK);
            mTitleBar.setBackgroundColor(Color.BLACK);
            mRefreshContainer.setBackgroundColor(Color.BLACK);
            Drawable drawable = mBackButton.getDrawable();
            mBackButton.setImageDrawable(ShareUtils.tintDrawable(drawable, ColorStateList.valueOf(Color.WHITE)));
        } catch (Exception e) {
            e.printStackTrace();
        }
        mRefreshLayout.e(true);
        mRefreshLayout.a(true);
        mRefreshLayout.d(true);
        mRefreshLayout.b(true);
        mRefreshLayout.f(true);
        mRefreshLayout.a((c) this);
        mRefreshLayout.a((a_2) this);
        mBackButton.setOnClickListener(this);
        // Runs after the views are found. getAdapterItemCount later reads whatever adapter this
        // attaches, so an implementation must set one for the list-or-empty decision to work.
        initAdapter(mRecyclerView);

        // Setting any listener makes the empty layout clickable, so taps on it stop there instead
        // of reaching views behind it.
        mEmptyLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }

    @Override
    protected void initData() {
        mPageIndex = 0;
        loadData(false, mPageIndex);
    }

    @Override
    public void onRefresh(j refreshLayout) {
        mPageIndex = 0;
        loadData(false, mPageIndex);
    }

    @Override
    public void a(j refreshLayout) {
        // Passes mPageIndex as stored by the last onDataLoaded, without advancing it.
        loadData(true, mPageIndex);
    }

    protected void setLoading(boolean isLoadMore) {
        mLoading = true;
    }

    /**
     * A negative pageIndex leaves mPageIndex unchanged and, like itemCount 0, passes false to a;
     * e.g. (true, 3, 20) stores 3 and passes true, while (false, -1, 20) keeps the old page and
     * passes false.
     */
    protected void onDataLoaded(boolean isLoadMore, int pageIndex, int itemCount) {
        mLoading = false;
        if (pageIndex >= 0) {
            mPageIndex = pageIndex;
        }
        if (itemCount > 0 && pageIndex >= 0) {
            mRefreshLayout.a(true);
        } else {
            mRefreshLayout.a(false);
        }
    }

    protected void onLoadComplete(boolean isLoadMore) {
        // Skipped once the activity is finishing, so late callbacks do not touch its views.
        if (isFinishing()) {
            return;
        }
        if (!isLoadMore) {
            mRefreshLayout.g();
        } else {
            mRefreshLayout.h();
        }
        // Visibility is decided only after a first-page load; load-more results never switch
        // between the list and the empty views.
        if (!isLoadMore) {
            if (getAdapterItemCount() > 0) {
                mRefreshLayout.setVisibility(View.VISIBLE);
                mRecyclerView.setVisibility(View.VISIBLE);
                mEmptyLayout.hide();
            } else {
                // mLoading still true here means onDataLoaded was not called since setLoading, so
                // an empty list is shown as a network error rather than as no data.
                if (mLoading) {
                    showNetworkError();
                } else {
                    showEmptyView();
                }
            }
        }
        mLoading = false;
    }

    /**
     * 显示空界面
     */
    protected void showEmptyView() {
        mRecyclerView.setVisibility(View.GONE);
        mEmptyLayout.show(getEmptyImageRes(), getString(getEmptyTitleRes()));
    }

    /**
     * 显示网络错误界面
     */
    protected void showNetworkError() {
        mRecyclerView.setVisibility(View.GONE);
        mEmptyLayout.show(R.drawable.personal_empty, getString(R.string.Network_error));
    }

    protected int getAdapterItemCount() {
        // With no list or no adapter the count is 0, which onLoadComplete treats as empty.
        if (mRecyclerView != null && mRecyclerView.getAdapter() != null) {
            return mRecyclerView.getAdapter().getItemCount();
        }
        return 0;
    }

    protected void setTitleRes(int titleRes) {
        mTitleView.setText(titleRes);
    }

    protected void setTitleText(String title) {
        mTitleView.setText(title);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_common_back) {
            finish();
        }
    }

    /**
     * get Empty Image res
     *
     * @return emptyImageRes
     */
    public int getEmptyImageRes() {
        return mEmptyImageRes;
    }

    /**
     * set Empty Image
     *
     * @param emptyImageRes
     */
    public void setEmptyImageRes(int emptyImageRes) {
        mEmptyImageRes = emptyImageRes;
    }

    /**
     * get default Empty Title Res
     */
    public int getEmptyTitleRes() {
        return mEmptyTitleRes;
    }

    /**
     * set Empty Title Name
     *
     * @param emptyTitleRes
     */
    public void setEmptyTitleRes(int emptyTitleRes) {
        mEmptyTitleRes = emptyTitleRes;
    }

    protected abstract void initAdapter(RecyclerView recyclerView);

    protected abstract void loadData(boolean isLoadMore, int pageIndex);

}
