/*
 * Shows the live content of users the viewer follows in a pull-to-load list. When that list is
 * empty, it shows a panel of suggested users to follow instead. loadData fetches a page and hands
 * it to bindAttentionResult, which rebuilds contentList as a header marker, a marker for a
 * recommended-users strip, then content. It also starts loadRecommend (4 users) and, on an empty
 * first page, loadAttention (9 suggestions per batch). Following someone through followUser
 * reloads from the first page. The nextCursor, hasData and forceRefresh fields are shared by these
 * callbacks and decide paging, the title and which panel is visible.
 */
package com.valvivio.video.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;

import com.ccvideo.R;
import com.cocosw.bottomsheet.BottomSheet;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.b.g;
import com.valvivio.share.model.ShareContent;
import com.valvivio.video.callback.FileCallback;
import com.valvivio.video.activity.LiveNoticeDetailActivity;
import com.valvivio.video.adapter.AttentionAdapter;
import com.valvivio.video.adapter.RecommendGridAdapter;
import com.valvivio.video.adapter.item2.base.BaseListAdapter;
import com.valvivio.video.adapter.base.HeaderFooterAdapter;
import com.valvivio.video.adapter.item.AttentionHeaderItem;
import com.valvivio.video.adapter.item.ConcernVideoItem;
import com.valvivio.video.adapter.lists.MultiTypeAdapter;
import com.valvivio.video.app.YZBApplication;
import com.valvivio.video.base.BaseCommonFragment;
import com.valvivio.video.bean.AttentionEntity;
import com.valvivio.video.bean.AttentionEntityArray;
import com.valvivio.video.bean.DataEntity;
import com.valvivio.video.bean.LiveNoticeEntity;
import com.valvivio.video.bean.MultiContentEntity;
import com.valvivio.video.bean.MultiContentEntityArray;
import com.valvivio.video.bean.MultiTypeContentEntity;
import com.valvivio.video.bean.solo.OneToOneEntity;
import com.valvivio.video.bean.user.UserEntity;
import com.valvivio.video.bean.video.VideoEntity;
import com.valvivio.video.callback.AttentionCallback;
import com.valvivio.video.net.ApiCallback;
import com.valvivio.video.net.ApiClient;
import com.valvivio.video.net.ApiUrls;
import com.valvivio.video.net.NetErrorHandler;
import com.valvivio.video.utils.DialogUtils;
import com.valvivio.video.utils.FileConstants;
import com.valvivio.video.utils.LogUtils2;
import com.valvivio.video.utils.ShareUtils;
import com.valvivio.video.utils.ToastUtils;
import com.valvivio.video.utils.UserViewUtils;
import com.valvivio.video.view.StateLayout;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import www.linwg.org.lib.LCardView;

public class FriendAttentionFragment extends BaseCommonFragment {

    private LCardView cardView;
    private StateLayout stateLayout;
    private View attentionPullView;
    private TextView titleView;
    private TextView addButton;
    private View closeView;
    private GridView attentionGrid;
    private ImageView noMoreView;
    private TextView changeView;

    /**
     * attentionList backs the suggestion grid and is refilled with each batch from loadAttention;
     * recommendList holds the up-to-4 users attached to the type-16 strip marker in contentList.
     */
    private List<AttentionEntity> attentionList;
    private List<AttentionEntity> recommendList;

    /**
     * Offset for the next loadAttention batch, taken from the server's next value; close, header
     * click, a successful follow and the empty-first-page path all reset it to 0.
     */
    protected int nextCursor;
    private AttentionAdapter adapter;
    private MultiTypeAdapter contentAdapter;
    private List<MultiTypeContentEntity> rawContent;
    /**
     * Raw list mixing OneToOneEntity markers with content objects; after a fresh load with a
     * non-null response, index 0 is the type-1 header marker and index 1 is the type-16
     * recommendation marker.
     */
    private List contentList;

    private BroadcastReceiver refreshReceiver;
    private boolean needsRefresh = true;

    private List<UserEntity> users = new ArrayList<>();
    /**
     * Becomes true once the content list has been shown or a follow succeeded; updateTitle and
     * loadAttention read it to pick the title text and whether the close button appears.
     */
    private volatile boolean hasData;
    /**
     * Set by the share click on a list item just before the share sheet is shown; the sheet's
     * click handler reads it, so it must be assigned first.
     */
    private VideoEntity shareVideo;
    private BottomSheet shareSheet;
    private int headerType;

    private boolean suppressEmptyHint;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Created before the views because initList, called later from onActivityCreated, hands
        // this same list instance to the adapter.
        contentList = new ArrayList<>();

        View view = inflater.inflate(R.layout.fragment_person_friend, container, false);
        cardView = view.findViewById(R.id.view_attention_list_card_view);
        activityBanner = view.findViewById(R.id.pull_load_view);
        attentionPullView = view.findViewById(R.id.pull_attention);
        closeView = view.findViewById(R.id.attention_iv_close);
        titleView = view.findViewById(R.id.attention_tv_title);
        addButton = view.findViewById(R.id.attention_btn_add);
        attentionGrid = view.findViewById(R.id.attention_list);
        noMoreView = view.findViewById(R.id.attention_no_more);
        changeView = view.findViewById(R.id.attention_change);
        stateLayout = view.findViewById(R.id.state_layout);
        stateLayout.setEmptyHintText(getString(R.string.non_anchor_follled));
        stateLayout.setEmptyImageRes(R.drawable.ic_tag_freind_follow);
        stateLayout.showContent();
        // The empty state is put back to content before reloading, so a failed retry can show it
        // again.
        stateLayout.setEmptyClick(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                stateLayout.showContent();
                // 点击空页面重新加载数据
                loadData(false);
            }
        });

        attentionList = new ArrayList<>();
        recommendList = new ArrayList<>();
        //添加adapter
        adapter = new AttentionAdapter(hostContext, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (TextUtils.isEmpty(adapter.getCheckedNames())) {
                    addButton.setBackground(ContextCompat.getDrawable(hostContext, R.drawable.btn_normal_corner_19dp));
                } else {
                    addButton.setBackground(ContextCompat.getDrawable(hostContext, R.drawable.shape_blue_20radius_bg));
                }
            }
        });
        attentionGrid.setAdapter(adapter);

        // Needs closeView, changeView and addButton to be found first, since it attaches listeners
        // to them.
        initListeners();

        // A one-column vertical grid, so the recycler view lays items out like a plain list.
        GridLayoutManager manager = new GridLayoutManager(getActivity(), 1);
        manager.setOrientation(GridLayoutManager.VERTICAL);
        activityBanner.getRecyclerView().setLayoutManager(manager);

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("action_REFRESH_home_tab_friend");
        intentFilter.addAction("extra_scroll_first");
        refreshReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // The null check matters because a Java switch on a null String throws
                // NullPointerException.
                if (intent.getAction() != null) {
                    String action = intent.getAction();
                    switch (action) {
                        case "action_REFRESH_home_tab_friend":
                            loadData(false);
                            break;
                        case "extra_scroll_first":
                            scrollToTop();
                            break;
                        default:
                            break;
                    }
                }
            }
        };
        // A new receiver is registered each time the view is created; onDestroyView unregisters
        // it, so only one stays active per view.
        hostContext.registerReceiver(refreshReceiver, intentFilter);

        // Built once and reused; each click reads whatever shareVideo holds at that moment.
        shareSheet = DialogUtils.with(hostContext)
                .create()
                .title(R.string.share)
                .onClick(new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        final String[] texts = ShareUtils.getShareTexts(getActivity(), 13, shareVideo.getNickname(),
                                shareVideo.getTitle(), "", "");

                        String url = shareVideo.getShare_url();

                        ShareUtils.downloadImage(shareVideo.getThumb(), new FileCallback<File>() {

                            @Override
                            public void onResult(File file) {
                                // If the thumbnail download yields no file, it falls back to the
                                // file named SHARE_THUMB_NAME in the app's files directory.
                                String thumbFile = file == null ? hostContext.getFilesDir() + File.separator + FileConstants.SHARE_THUMB_NAME : file.getAbsolutePath();
                                String shareUrl = DialogUtils.formatUrl(url);
                                // The first two share texts from getShareTexts become the share
                                // item's text fields, together with the formatted share URL and
                                // the thumbnail path.
                                ShareContent item = new ShareContent(texts[0],
                                        texts[1], shareUrl, thumbFile);

                                ShareUtils.share(hostContext, which, item, "video");
                            }
                        });
                    }

                }).build();

        // The dark colours are set in code, overriding whatever the layout declares for these
        // views.
        cardView.setCardBackgroundColor(Color.BLACK);
        view.setBackgroundColor(Color.BLACK);
        titleView.setTextColor(Color.WHITE);
        changeView.setTextColor(Color.WHITE);
        addButton.setBackground(ContextCompat.getDrawable(hostContext, R.drawable.shape_blue_20radius_bg));

        return view;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Only becoming visible sets the flag; hiding the fragment leaves it unchanged.
        if (isVisibleToUser) {
            needsRefresh = true;
        }
    }

    /**
     * initList runs here rather than in onCreateView, so contentAdapter stays null until this
     * point; onResume checks for that.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        activityBanner.initLoad();
        giftTextView.setTitle(getString(R.string.non_anchor_follled));
        giftTextView.setSubTitle("");
        giftTextView.setEmptyIcon(R.drawable.ic_tag_freind_follow);
        giftTextView.setVisibility(View.GONE);

        initList();
    }

    /**
     * Requests 20 items starting at pageCursor; tagging with the activity lets OkGo cancel the
     * request by that tag.
     */
    @Override
    protected void loadData(boolean isLoadMore) {
        super.loadData(isLoadMore);
        OkGo.<MultiContentEntityArray>get(ApiUrls.FOLLOW_LIVE_LIST)
                .params("start", pageCursor)
                .params("count", 20)
                .tag(getActivity())
                .execute(new g<MultiContentEntityArray>() {
                    @Override
                    public void onSuccess(com.lzy.okgo.model.Response<MultiContentEntityArray> response) {
                        final MultiContentEntityArray array = response.body();
                        try {
                            // The response can arrive after the fragment is detached, when
                            // getString and view access would fail, so the result is dropped.
                            if (!isAdded()) {
                                return;
                            }
                            // Any exception while binding is caught and only printed, so a bad
                            // response leaves the list as it was.
                            bindAttentionResult(array, isLoadMore);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(com.lzy.okgo.model.Response<MultiContentEntityArray> response) {
                        super.onError(response);
                        try {
                            showError(getString(R.string.Network_error));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    protected boolean enableErrorToast() {
                        return true;
                    }
                });

    }

    /**
     * Example: a fresh load that returns no objects makes empty true, so the pull panel is shown
     * and 9 suggestions are requested from cursor 0. A load-more with no objects still keeps the
     * list visible.
     */
    private void bindAttentionResult(MultiContentEntityArray array, boolean isLoadMore) {
        Log.e("isLoadMore", isLoadMore + "");
        if (!isLoadMore) {
            contentList.clear();
            // The type-1 marker is added before loadRecommend starts, so the asynchronous
            // recommendation result can find its strip at index 1.
            OneToOneEntity first = new OneToOneEntity();
            first.setType(1);
            contentList.add(first);

            headerType = 1;
            loadRecommend();
        }
        boolean empty = array == null || array.getObjects() == null || array.getObjects().size() == 0;
        if (!(array == null || empty) || isLoadMore) {
            activityBanner.setVisibility(View.VISIBLE);
            closeView.setVisibility(View.VISIBLE);
            attentionPullView.setVisibility(View.GONE);
            hasData = true;
        } else {
            activityBanner.setVisibility(View.GONE);
            attentionPullView.setVisibility(View.VISIBLE);
            closeView.setVisibility(View.GONE);

            //加载关注页面推荐的主播
            this.nextCursor = 0;
            forceRefresh = false;
            loadAttention();
            //用于显示是否是用户关注还是系统推荐
            updateTitle();
        }
        // Passes 0 when the response is null, so the pull-load view ends its refresh state either
        // way.
        onRefreshComplete(array == null ? 0 : array.getCount());
        if (array != null) {
            rawContent = array.getObjects();
            appendContent(array.getObjects(), isLoadMore);
            // The server-provided next value becomes the start parameter of the next loadData
            // call.
            this.pageCursor = array.getNext();
        }
        // Notified even when the response is null, so the freshly added header marker is drawn.
        contentAdapter.notifyDataSetChanged();
    }

    private void initList() {
        contentAdapter = new MultiTypeAdapter(getActivity(), contentList, null);
        new HeaderFooterAdapter(contentAdapter);
        activityBanner.getRecyclerView().setAdapter(contentAdapter);

        // Only VideoEntity and LiveNoticeEntity items react to clicks; OneToOneEntity markers fall
        // through. The bounds check covers clicks on positions no longer in contentList.
        contentAdapter.setOnItemClickListener(new BaseListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int i) {
                if (i >= contentList.size()) return;
                Object data = contentList.get(i);
                if (data instanceof VideoEntity) {
                    // A pending call that is still waiting blocks video playback and shows a toast
                    // instead.
                    if (YZBApplication.getCallSession() != null && YZBApplication.getCallSession().isWaiting()) {
                        ToastUtils.show(hostContext, R.string.is_waiting_cant_watching);
                        return;
                    }
                    ShareUtils.playVideo(hostContext, ((VideoEntity) contentList.get(i)).getVideoEntity2());
                    LogUtils2.onEvent("friend_item");
                } else if (data instanceof LiveNoticeEntity) {
                    Intent intent = new Intent(getActivity(), LiveNoticeDetailActivity.class);
                    intent.putExtra("extra_live_notice_id", ((LiveNoticeEntity) data).getNid());
                    startActivity(intent);
                }

            }
        });
        contentAdapter.setOnConcernClickListener(new ConcernVideoItem.OnConcernClickListener() {
            @Override
            public void onShareClick(MultiContentEntity content) {
                shareVideo = content.convertToVideoEntity();
                shareSheet.show();
            }
        });
        // Loads suggestions from cursor 0 with hasData already true, so the title reads
        // more_recommend and the close button is shown.
        contentAdapter.setOnHeaderClickListener(new AttentionHeaderItem.OnHeaderClickListener() {
            @Override
            public void onHeaderClick(View v) {
                hasData = true;
                forceRefresh = false;
                nextCursor = 0;
                loadAttention();
            }
        });
        contentAdapter.setAttentionCallback(new AttentionCallback() {
            @Override
            public void accept(AttentionEntity entity) {
                followUser(entity.getName());
            }
        });
        contentAdapter.setAttentionClickCallback(new RecommendGridAdapter.AttentionClickCallback() {
            @Override
            public void onItemClick(AttentionEntity entity) {
                // A recommended user opens the live room only when their living status is 1 and
                // permission is 0 or 7; otherwise their user center opens.
                if (entity.getLiving().getStatus() == 1
                        && (entity.getLiving().getPermission() == 0
                        || entity.getLiving().getPermission() == 7)) {
                    ShareUtils.watchLive(getActivity(), entity.getLiving().getVid());
                } else {
                    UserViewUtils.openUserCenter(getContext(), entity.getName());
                }
            }
        });

    }

    /**
     * Only items of type 0 or 1 are kept. Example: types 0, 1, 2 on a fresh load give [header,
     * strip marker, item0, item1].
     */
    private void appendContent(List<MultiTypeContentEntity> objects, boolean isLoadMore) {
        List content = new ArrayList();
        if (objects != null) {
            int size = objects.size();
            for (int i = 0; i < size; i++) {
                int t = objects.get(i).getType();
                if (t == 0) {
                    content.add(objects.get(i).getContent());
                } else if (t == 1) {
                    content.add(objects.get(i).getContent());
                }
            }
        }
        if(!isLoadMore) {
            // The type-16 marker holds the same recommendList instance that loadRecommend later
            // fills, so the strip fills in whichever of the two finishes first.
            OneToOneEntity first = new OneToOneEntity();
            first.setType(16);
            first.setAttentionList(recommendList);
            contentList.add(first);
        }
        contentList.addAll(content);
        activityBanner.setHeaderCount(0);
        // Repeats the visibility switch from bindAttentionResult so the list shows whenever
        // content was appended or more was loaded.
        if (isLoadMore || (objects != null && !objects.isEmpty())) {
            activityBanner.setVisibility(View.VISIBLE);
            attentionPullView.setVisibility(View.GONE);
            closeView.setVisibility(View.VISIBLE);
            hasData = true;
        }
    }

    /**
     * The empty view's button broadcasts action_tab_discover rather than opening a screen
     * directly.
     */
    private void setEmptyView() {
        activityBanner.getEmptyView().setTitle(this.getString(R.string.no_follow_friends_tip));
        activityBanner.getEmptyView().setTitleDes(this.getString(R.string.get_follow_friends_tip));
        activityBanner.getEmptyView().setButton(this.getString(R.string.watch_live), new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intentDown = new Intent("action_tab_discover");
                hostContext.sendBroadcast(intentDown);
            }
        });
    }

    @Override
    protected void onLoadError(final int errorType, final String message) {
        // When suppressEmptyHint is true, both the base error handling and the empty-view setup
        // are skipped.
        if (!suppressEmptyHint) {
            super.onLoadError(errorType, message);
            setEmptyView();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Guards against a resume before onActivityCreated has created the adapter.
        if (contentAdapter != null) {
            contentAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (refreshReceiver != null && hostContext != null) {
            hostContext.unregisterReceiver(refreshReceiver);
        }
    }

    /**
     * Always asks for the first 4 recommended users, independent of nextCursor.
     */
    private void loadRecommend() {
        ApiClient.getInstance(getActivity()).loadRecommendUsers(0, 4, new ApiCallback() {
            @Override
            public void onSuccess(Object info) {
                AttentionEntityArray array = (AttentionEntityArray) info;
                handleResult(array);
            }

            public void handleResult(AttentionEntityArray array) {
                dismissLoadingDialog();
                recommendList.clear();
                if (array != null && array.getList() != null) {
                    recommendList.addAll(array.getList());
                }
                // The size check covers a fresh load whose response was null, where only the
                // header marker exists. Otherwise index 1 is assumed to be the OneToOneEntity
                // strip marker.
                if(contentList.size()>1){
                    OneToOneEntity data = (OneToOneEntity) contentList.get(1);
                    data.setAttentionList(recommendList);
                }
                contentAdapter.notifyDataSetChanged();
            }

            @Override
            public void onError(String message) {
                super.onError(message);
                showError(message);
                dismissLoadingDialog();
            }

            @Override
            public void onFailure(String msg) {
                dismissLoadingDialog();
                NetErrorHandler.handle(msg);
                showError(msg);
            }
        });
    }

    /**
     * Fetches up to 9 suggestions starting at nextCursor and replaces the grid's contents with
     * them.
     */
    private void loadAttention() {
        ApiClient.getInstance(getActivity()).loadRecommendUsers(nextCursor, 9, new ApiCallback() {
            @Override
            public void onSuccess(Object info) {
                AttentionEntityArray array = (AttentionEntityArray) info;
                handleResult(array);
            }

            public void handleResult(AttentionEntityArray array) {
                dismissLoadingDialog();
                attentionList.clear();
                stateLayout.showContent();
                // A null response shows the error state and leaves nextCursor unchanged; a null
                // list is treated as empty so the rest runs normally.
                if (array == null) {
                    stateLayout.showError();
                    return;
                } else if (array.getList() == null) {
                    array.setList(new ArrayList<AttentionEntity>());
                }
                nextCursor = array.getNext();
                for (int i = 0; i < array.getList().size(); i++) {
                    AttentionEntity entity = array.getList().get(i);
                    // Every suggestion starts checked, so the add button is active as soon as a
                    // batch arrives.
                    entity.setCheck(true);
                    attentionList.add(entity);
                }
                attentionPullView.setVisibility(View.VISIBLE);
                activityBanner.setVisibility(View.GONE);
                if (attentionList != null && !attentionList.isEmpty()) {
                    attentionPullView.setVisibility(View.VISIBLE);
                    activityBanner.setVisibility(View.GONE);
                    if (hasData) {
                        closeView.setVisibility(View.VISIBLE);
                    } else {
                        closeView.setVisibility(View.GONE);
                    }
                } else {
                    attentionPullView.setVisibility(View.GONE);
                    activityBanner.setVisibility(View.VISIBLE);
                    onRefreshComplete(0);
                }
                adapter.setData(attentionList);
                if (TextUtils.isEmpty(adapter.getCheckedNames())) {
                    addButton.setBackground(ContextCompat.getDrawable(hostContext, R.drawable.btn_normal_corner_19dp));
                } else {
                    addButton.setBackground(ContextCompat.getDrawable(hostContext, R.drawable.shape_blue_20radius_bg));
                }
                updateTitle();
                // Fewer than 9 results means the last batch, so the change button hides; after a
                // change click, forceRefresh resets the cursor so the next batch starts over.
                // Example: count 5 also shows noMoreView, while count 8 leaves it as it was.
                if (array.getCount() < 9) {
                    if (forceRefresh) {
                        nextCursor = 0;
                    }
                    changeView.setVisibility(View.GONE);
                    if (array.getCount() <= 6) {
                        noMoreView.setVisibility(View.VISIBLE);
                    }
                } else {
                    changeView.setVisibility(View.VISIBLE);
                    noMoreView.setVisibility(View.GONE);
                }
            }

            @Override
            public void onError(String message) {
                super.onError(message);
                showError(message);
                dismissLoadingDialog();
            }

            @Override
            public void onFailure(String msg) {
                dismissLoadingDialog();
                NetErrorHandler.handle(msg);
                showError(msg);
            }
        });
    }

    /**
     * Set by the change-batch click so that running out of suggestions wraps nextCursor back to 0;
     * the header click and the empty-page path clear it.
     */
    private volatile boolean forceRefresh = false;

    private void initListeners() {
        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Closing only swaps the panels and resets the suggestion cursor; the content list
                // is not reloaded.
                attentionPullView.setVisibility(View.GONE);
                activityBanner.setVisibility(View.VISIBLE);
                nextCursor = 0;
            }
        });
        changeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                forceRefresh = true;
                //换一批
                loadAttention();
            }
        });
        addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // getCheckedNames returns one string for all checked users, passed as a single
                // follow request; nothing is sent when it is empty.
                if (!TextUtils.isEmpty(adapter.getCheckedNames())) {
                    followUser(adapter.getCheckedNames());
                }
            }
        });
    }

    /**
     * Shows a loading dialog that onFinish dismisses whatever the outcome. Only a response whose
     * data is true counts as success; that switches to the list and reloads the first page.
     */
    private void followUser(String names) {
        showLoadingDialog("",true,true);
        ApiClient.followUsers(getActivity(), names, new com.lzy.okgo.b.f<DataEntity>() {
            @Override
            public void onSuccess(com.lzy.okgo.model.Response<DataEntity> response) {
                DataEntity dataEntity = response.body();
                if (dataEntity != null) {
                    try {
                        if (dataEntity.getData()) {
                            ToastUtils.show(hostContext, R.string.msg_follow_success);
                            activityBanner.setVisibility(View.VISIBLE);
                            closeView.setVisibility(View.VISIBLE);
                            attentionPullView.setVisibility(View.GONE);
                            hasData = true;
                            nextCursor = 0;
                            loadData(false);
                            //更新关注人员
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            @Override
            public void onLotusError(int code, String message) {
                super.onLotusError(code, message);
                ToastUtils.show(hostContext, R.string.msg_follow_failed);
            }
            @Override
            public void onError(com.lzy.okgo.model.Response<DataEntity> response) {
                super.onError(response);
                ToastUtils.show(hostContext, R.string.msg_network_bad_check_retry);
            }
            @Override
            public void onFinish() {
                super.onFinish();
                dismissLoadingDialog();
            }
        });
    }

    private void updateTitle() {
        // Without data the title says not_attention; once content or a follow exists it says
        // more_recommend.
        if (!hasData) {
            titleView.setText(R.string.not_attention);
        } else {
            titleView.setText(R.string.more_recommend);
        }
    }
}
