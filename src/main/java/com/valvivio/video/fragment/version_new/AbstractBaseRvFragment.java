/*
 * Base for fragments that show a paged list in a PullToLoadView: setupViews wires pull-to-refresh,
 * load-more and a tap on the empty view into loadData, whose argument is true for load-more and
 * false for a reload from the first page. The shared loading flag blocks overlapping calls to
 * loadData. loadData sets it for load-more, the pull view reads it through isLoading, and
 * onLoadComplete or onLoadError clear it when a request ends. Those two callbacks also choose
 * between the list, the empty view and the error view, using the adapter's item count less any
 * header rows.
 */
package com.valvivio.video.fragment.version_new;

import android.view.View;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.ccvideo.R;
import com.valvivio.video.bean.user.UserEntity;
import com.valvivio.video.bean.video.VideoEntity;
import com.valvivio.video.view.EmptyView;
import com.valvivio.video.view.recycler.PullCallback;
import com.valvivio.video.view.recycler.PullToLoadView;

import java.util.List;

public abstract class AbstractBaseRvFragment extends BaseLayoutFragment {

    @BindView(R.id.pull_load_view)
    protected PullToLoadView mPullToLoadView;

    /**
     * Page index of the next request; loadData resets it to 0 on a refresh or a tap on the empty
     * view.
     */
    protected int page;
    protected EmptyView emptyView;
    protected boolean loading;

    @Override
    protected int getLayoutId() {
        return R.layout.notice_fragment_commen_recycler;
    }

    @Override
    protected void setupViews() {
        // The empty view belongs to the pull view itself; a tap on it reloads from the first page,
        // which is how the error state's retry works.
        emptyView = mPullToLoadView.getEmptyView();
        if (emptyView != null) {
            emptyView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    loadData(false);
                }
            });
        }

        mPullToLoadView.getRecyclerView().addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // image requests run while the list is idle and pause while it is dragged
                if (newState == 0) {
                    if (mActivity != null && !mActivity.isFinishing()) {
                        Glide.with(mActivity).resumeRequests();
                    }
                } else if (newState == 1) {
                    if (mActivity != null && !mActivity.isFinishing()) {
                        Glide.with(mActivity).pauseRequests();
                    }
                }
            }
        });
        mPullToLoadView.getRecyclerView().setItemAnimator(new DefaultItemAnimator());
        // Tells RecyclerView that adapter changes do not alter its own size, so item updates need
        // not re-measure it.
        mPullToLoadView.getRecyclerView().setHasFixedSize(true);
        mPullToLoadView.getRecyclerView().setLayoutManager(new LinearLayoutManager(mActivity));
        mPullToLoadView.setRefreshEnabled(true);
        mPullToLoadView.setLoadMoreOffset(4);
        mPullToLoadView.setPullCallback(new PullCallback() {
            @Override
            public void onLoadMore() {
                loadData(true);
            }

            @Override
            public void onRefresh() {
                loadData(false);
            }

            @Override
            public boolean isLoading() {
                return loading;
            }

            @Override
            public boolean hasLoadedAllItems() {
                return false;
            }
        });
        setRefreshEnabled(true);
    }

    @Override
    public void onPause() {
        super.onPause();
        Glide.with(AbstractBaseRvFragment.this).pauseRequests();
    }

    @Override
    protected void onRefresh() {
        loadData(false);
    }

    /**
     * A count of 0 with rows already shown marks the end of the data, e.g. a load-more that adds
     * nothing after 20 rows. An empty adapter shows the empty view whatever the count.
     */
    protected void onLoadComplete(int numbers) {
        // Returns while the fragment is detached, because getString needs an attached context and
        // throws without one.
        if (!isAdded()) {
            return;
        }

        loading = false;

        if (mPullToLoadView != null) {
            mPullToLoadView.setLoadComplete();
            if (isListEmpty()) {
                showStateView(1, getString(R.string.empty_title));
            } else {
                hideEmptyView();
                if (numbers == 0) {
                    mPullToLoadView.setNoMoreData();
                }
            }
        }
    }

    /**
     * Unlike success, an error leaves existing rows and the footer alone; only an empty list
     * switches to the error view, whose tap retries through loadData(false).
     */
    protected void onLoadError(String msg) {
        if (!isAdded()) {
            return;
        }

        loading = false;
        if (mPullToLoadView != null) {
            mPullToLoadView.setLoadComplete();
        }
        if (isListEmpty()) {
            showStateView(4, getString(R.string.msg_network_bad_check_click_retry));
        }
    }

    protected void setRefreshEnabled(boolean refreshEnabled) {
        if (mPullToLoadView != null) {
            mPullToLoadView.setRefreshEnabled(refreshEnabled);
        }
    }

    /**
     * Subtracts header rows from the adapter count; e.g. an adapter reporting 1 item with 1 header
     * gives 0 and counts as empty. A missing view or adapter also counts as empty.
     */
    protected boolean isListEmpty() {
        int count = 0;
        if (mPullToLoadView != null && mPullToLoadView.getRecyclerView() != null && mPullToLoadView.getRecyclerView().getAdapter() != null) {
            count = mPullToLoadView.getRecyclerView().getAdapter().getItemCount() - mPullToLoadView.getHeaderCount();
        }
        return count == 0;
    }

    /**
     * Codes 2, 1 and 4 select loading, empty and error; any other code leaves the view as it is,
     * and nothing happens before setupViews has set emptyView.
     */
    protected void showStateView(int stateType, String emptyTitle) {
        if (emptyView == null) {
            return;
        }
        switch (stateType) {
            case 2:
                emptyView.showLoading();
                break;
            case 1:
                emptyView.showEmpty();
                break;
            case 4:
                emptyView.showError();
                break;
        }
    }

    protected void hideEmptyView() {
        if (emptyView != null) {
            emptyView.hide();
        }
    }

    /**
     * A call made while loading is true returns at once. A refresh resets page to 0 without
     * setting the flag, while a load-more sets it until onLoadComplete or onLoadError clears it.
     */
    protected void loadData(boolean loadMore) {
        if (loading) {
            return;
        }
        if (!loadMore) {
            page = 0;
        } else {
            loading = true;
        }
    }

    // drops later entries whose vid (videos) or name (users) repeats an earlier one
    protected void removeDuplicates(List mList) {
        // Compares each entry i with every later entry, walking j downward so a removal at j does
        // not shift indices still to be checked; e.g. vids [a, b, a, a] lose positions 3 then 2,
        // leaving [a, b]. Entries with a null key are never removed, and the type of entry j picks
        // which key is compared.
        for (int i = 0; i < mList.size() - 1; i++) {
            for (int j = mList.size() - 1; j > i; j--) {
                if (mList.get(j) instanceof VideoEntity) {
                    VideoEntity entityJ = (VideoEntity) mList.get(j);
                    VideoEntity entityI = (VideoEntity) mList.get(i);
                    if (entityJ.getVid() != null && entityI.getVid() != null && entityJ.getVid().equals(entityI.getVid())) {
                        mList.remove(j);
                    }
                } else if (mList.get(j) instanceof UserEntity) {
                    UserEntity entityJ = (UserEntity) mList.get(j);
                    UserEntity entityI = (UserEntity) mList.get(i);
                    if (entityJ.getName() != null && entityI.getName() != null && entityJ.getName().equals(entityI.getName())) {
                        mList.remove(j);
                    }
                }
            }
        }
    }
}
