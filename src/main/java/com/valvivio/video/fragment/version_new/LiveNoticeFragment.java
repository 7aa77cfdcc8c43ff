/*
 * Shows live notices in a paged, pull-to-refresh list built on BaseRefreshListFragment.
 * initAdapter creates the backing list and adapter, and loadData fetches 20 notices per page
 * through ApiClient and merges them into that list. The request callbacks then switch between the
 * list and an empty view whose button opens PublishActivity. The same list is also edited
 * elsewhere: a bus message removes a notice by id, a confirmed delete removes it after the server
 * call succeeds, and codes 35/36 or a RefreshMainPageFragmentEvent reload it. Because notices is
 * created in initAdapter, that must run before any load or event touches it.
 */
package com.valvivio.video.fragment.version_new;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ccvideo.R;
import com.lzy.okgo.b.f;
import com.lzy.okgo.request.base.Request;
import com.valvivio.video.activity_new.activity.PublishActivity;
import com.valvivio.video.activity_new.base.BaseRefreshListFragment;
import com.valvivio.video.adapter.item.LiveNoticeItem;
import com.valvivio.video.adapter.item2.base.BaseListAdapter;
import com.valvivio.video.adapter.lists.NoticeAdapter;
import com.valvivio.video.app.YZBApplication;
import com.valvivio.video.bean.LiveNoticeEntity;
import com.valvivio.video.bean.eventbus.EventBusMessage;
import com.valvivio.video.bean.eventbus.RefreshMainPageFragmentEvent;
import com.valvivio.video.bean.video.LiveInfoEntityArray;
import com.valvivio.video.net.ApiClient;
import com.valvivio.video.utils.LogUtils2;
import com.valvivio.video.utils.ShareUtils;
import com.valvivio.video.utils.ToastUtils;
import com.valvivio.video.utils.DialogUtils2;

import java.util.ArrayList;
import java.util.List;

import lib.recyclerview.adapters.animation.AnimatedWrapperAdapter;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class LiveNoticeFragment extends BaseRefreshListFragment {
    /**
     * Backing list shared with NoticeAdapter. Every add or remove here is followed by
     * notifyDataSetChanged on adapter so the rows match the list.
     */
    private List<LiveNoticeEntity> notices;
    private NoticeAdapter adapter;
    /**
     * Last value passed to setUserVisibleHint. It gates the page-wide refresh event so only the
     * visible fragment reloads.
     */
    private boolean userVisible;

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMessage(EventBusMessage eventMsg) {
        if (eventMsg != null && isAdded()) {
            if (34 == eventMsg.getWhat()) {
                Bundle bundle = eventMsg.getBundle();
                String nid = bundle.getString("extra_live_notice_id");

                if (!TextUtils.isEmpty(nid)) {
                    // The loop breaks right after removing, because continuing a for-each loop
                    // over a list changed inside it throws ConcurrentModificationException. So
                    // only the first notice with a matching id is removed.
                    for (LiveNoticeEntity entity : notices) {
                        if (nid != null && nid.equals(entity.getNid())) {
                            notices.remove(entity);
                            adapter.notifyDataSetChanged();
                            break;
                        }
                    }
                }
            }

            if (35 == eventMsg.getWhat()
                    || 36 == eventMsg.getWhat()) {
                refreshData();
            }
        }
    }

    @Override
    protected void initView() {
        super.initView();
        // Registering here lets the handlers above receive events once the view exists.
        EventBus.getDefault().register(this);
        refreshData();
        mEmptyLayout.getmBtnEmpty().setText(R.string.discover_notice_publish);
        mEmptyLayout.getmBtnEmpty().setVisibility(View.VISIBLE);
        mEmptyLayout.getmBtnEmpty().setBackgroundResource(R.drawable.shape_bg_header_notice);
        // Fixes the empty-state button at 182 by 38 dp, converted to pixels for the screen
        // density.
        mEmptyLayout.getmBtnEmpty().setLayoutParams(new LinearLayout.LayoutParams(ShareUtils.dp2px(mContext, 182.0F),
                ShareUtils.dp2px(mContext, 38.0F)));
        mEmptyLayout.getmBtnEmpty().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogUtils2.onEvent("live_notice_add");
                Intent i = new Intent(mContext, PublishActivity.class);
                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mContext.startActivity(i);
            }
        });
    }

    @Override
    protected void loadData(final boolean isLoadMore, int startPos) {
        // Requests 20 notices starting at startPos. isLoadMore decides whether the page is
        // appended or replaces the list.
        ApiClient.getInstance(mContext).getLiveNoticeList(mContext, startPos, 20,
                new f<LiveInfoEntityArray>() {

                    @Override
                    public void onSuccess(com.lzy.okgo.model.Response<LiveInfoEntityArray> response) {
                        try {
                            LiveInfoEntityArray result = response.c();
                            if (isAdded() && result != null) {
                                if (!isLoadMore) {
                                    // A fresh load clears the list and puts a blank entity marked
                                    // pinned 110 at position 0, ahead of the fetched notices. So
                                    // after any successful fresh load the list is never empty, and
                                    // onFinish does not show the empty view.
                                    notices.clear();

                                    LiveNoticeEntity entity = new LiveNoticeEntity();
                                    entity.setPinned(110);
                                    notices.add(entity);
                                }
                                if (result.getList() != null) {
                                    notices.addAll(result.getList());
                                }
                                adapter.notifyDataSetChanged();
                                // The next and count values from the response go to the base class
                                // for paging.
                                onDataLoaded(isLoadMore, result.getNext(), result.getCount());
                            }
                        } catch (Exception e) {
                            // Any exception while merging is printed and swallowed; onFinish still
                            // runs and updates the views.
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onLotusError(int code, String message) {
                        super.onLotusError(code, message);
                        // Both failure paths leave notices untouched; only the loading state is
                        // updated.
                        setLoading(isLoadMore);
                    }

                    @Override
                    public void onError(com.lzy.okgo.model.Response<LiveInfoEntityArray> response) {
                        super.onError(response);
                        setLoading(isLoadMore);
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        // Runs after both success and failure. If nothing has loaded yet, notices
                        // is still empty and the empty view with the publish button appears.
                        onLoadComplete(isLoadMore);

                        //数据加载完成
                        if (isAdded() && mRecyclerView != null && mEmptyLayout != null) {
                            if (notices.isEmpty()) {
                                mRecyclerView.setVisibility(View.GONE);
                                mEmptyLayout.showEmpty(R.drawable.icon_empty_notice, getString(R.string.empty_no_data_title));
                            } else {
                                if (mRefreshLayout != null) {
                                    mRefreshLayout.setVisibility(View.VISIBLE);
                                }
                                if (mRecyclerView != null) {
                                    mRecyclerView.setVisibility(View.VISIBLE);
                                }
                                if (mEmptyLayout != null) {
                                    mEmptyLayout.hideEmpty();
                                }
                            }
                        }
                    }
                });
    }

    @Override
    protected void initAdapter(RecyclerView recyclerView) {
        notices = new ArrayList<>();
        // A one-column GridLayoutManager lays the items out as a plain vertical list.
        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 1);
        layoutManager.setOrientation(GridLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new NoticeAdapter(getActivity(), notices, 2);
        // The wrapper animates items over 1000 ms, and with first-only off the animation is not
        // limited to an item's first appearance.
        AnimatedWrapperAdapter wrapperAdapter = new AnimatedWrapperAdapter(adapter);
        wrapperAdapter.setDuration(1000);
        wrapperAdapter.setFirstOnly(false);
        recyclerView.setAdapter(wrapperAdapter);
        adapter.setOnItemClickListener(
                new BaseListAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {
                        // The position indexes notices directly, so it counts the placeholder at
                        // 0. Entries without a vid do nothing.
                        String vid = notices.get(position).getVid();
                        if (TextUtils.isEmpty(vid)) {
                            return;
                        }
                        // While the mic is enabled, a toast is shown instead of opening the video.
                        if (YZBApplication.getInstance() != null
                                && YZBApplication.getInstance().isMicEnabled()) {
                            ToastUtils.show(mContext, R.string.is_waiting_cant_watching);
                            return;
                        }


                        ShareUtils.watchVideo(getContext(), vid, 0);

                    }
                });
        adapter.setListener(
                new LiveNoticeItem.OnNoticeListener() {
                    @Override
                    public void onDeleteClick(View view, LiveNoticeEntity entity) {
                        deleteNotice(entity);
                    }

                    @Override
                    public void onDataChanged() {
                        // A change reported by a single item redraws the whole list.
                        adapter.notifyDataSetChanged();
                    }
                });
    }

    /**
     * Asks for confirmation, then deletes the notice on the server. The local copy is removed only
     * after the server reports success, and only while the context is not destroyed.
     */
    private void deleteNotice(final LiveNoticeEntity entity) {
        DialogUtils2.createTitleConfirmDialog(getActivity(), R.string.dialog_title_confirm_delete_live_notice, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                ApiClient.getInstance(mContext).deleteLiveNotice(entity.getNid(), mContext, new f<String>() {
                    @Override
                    public void onStart(Request<String, ? extends Request> request) {
                        super.onStart(request);
                        // The loading dialog stays up from the start of the request until onFinish
                        // dismisses it.
                        showLoadingDialog(R.string.loading_data, false, false);
                    }

                    @Override
                    public void onSuccess(com.lzy.okgo.model.Response<String> response) {
                        if (!mContext.isDestroyed()) {
                            notices.remove(entity);
                            adapter.notifyDataSetChanged();
                        }
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        if (!mContext.isDestroyed()) {
                            dismissLoadingDialog();
                        }
                    }

                    @Override
                    protected boolean enableErrorToast() {
                        return true;
                    }
                });
            }
        }).show();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        userVisible = isVisibleToUser;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshCurrentFragment(RefreshMainPageFragmentEvent event) {
        // Reloads from position 0 only when this fragment was last marked visible, so a broadcast
        // refresh does not reload hidden tabs.
        if (userVisible && event != null) {
            loadData(false, 0);
        }
    }
}
