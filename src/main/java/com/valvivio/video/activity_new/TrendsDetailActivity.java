/*
 * Shows a single trends post: its author, text, images or video, like and reply counts, and a
 * pageable list of replies, using the post id and an optional reply read from the launching
 * intent. initData calls loadTrendsDetail, which asks ApiClient for the post, hands it to
 * bindTrendsInfo for the header views, and then chains loadReplies. loadReplies appends each page
 * to the shared replies list, using replyOffset and lastReplyCid as the paging cursor. Likes,
 * follows and reply deletion each call ApiClient, then update the views in place or reload the
 * whole detail. Like and reply counts live in tvLikes and tvReply, which are parsed and posted as
 * a LikeUpdateEvent in onPause.
 */
package com.valvivio.video.activity_new;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.ccvideo.R;
import com.lzy.okgo.b.f;
import com.lzy.okgo.model.Response;
import com.scwang.smartrefresh.layout.old.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.old.c.c;
import com.yanzhenjie.recyclerview.OnItemMenuClickListener;
import com.yanzhenjie.recyclerview.SwipeMenu;
import com.yanzhenjie.recyclerview.SwipeMenuBridge;
import com.yanzhenjie.recyclerview.SwipeMenuCreator;
import com.yanzhenjie.recyclerview.SwipeMenuItem;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;
import com.valvivio.video.activity.DisplayPersonalImageActivity;
import com.valvivio.video.activity_new.activity.ConvenientBannerActivity;
import com.valvivio.video.activity_new.base.BaseInjectActivity;
import com.valvivio.video.activity_new.item.ReplyAdapterItem;
import com.valvivio.video.activity_new.item.ImageAdapter;
import com.valvivio.video.adapter.base.BaseRecyclerAdapter;
import com.valvivio.video.adapter.base.BaseViewHolder;
import com.valvivio.video.adapter_new.ReplyAdapter;
import com.valvivio.video.app.YZBApplication;
import com.valvivio.video.bean.DataEntity;
import com.valvivio.video.bean.LikeEntity;
import com.valvivio.video.bean.PageBean;
import com.valvivio.video.bean.ReplyEntity;
import com.valvivio.video.bean.TrendsInfoEntity;
import com.valvivio.video.bean.eventbus.EventBusMessage;
import com.valvivio.video.dialog.ReplyDialog;
import com.valvivio.video.mvp.event.FollowEvent;
import com.valvivio.video.mvp.event.LikeUpdateEvent;
import com.valvivio.video.mvp.util.image.loader.ImageLoaderUtils;
import com.valvivio.video.net.ApiClient;
import com.valvivio.video.utils.ToastUtils;
import com.valvivio.video.utils.UserViewUtils;
import com.valvivio.video.utils.ShareUtils;
import com.valvivio.video.utils.DimenUtils;
import com.valvivio.video.utils.TimeUtils;
import com.valvivio.video.view.CircleImageView;
import com.valvivio.video.view_new.media2.IjkVideoView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import tv.danmaku.ijk.media.player.IMediaPlayer;

/**
 * Implements two listener interfaces from the refresh layout; their callbacks are a(...), which
 * loads the next reply page, and onRefresh(...), which reloads everything. Both are registered on
 * mRefreshLayout in initView.
 */
public class TrendsDetailActivity extends BaseInjectActivity implements com.scwang.smartrefresh.layout.old.c.a_2, c {

    @BindView(R.id.tv_common_title)
    AppCompatTextView tvTitle;
    @BindView(R.id.iv_share)
    AppCompatImageView ivShare;
    @BindView(R.id.iv_user_logo)
    CircleImageView ivUserLogo;
    @BindView(R.id.tv_user_name)
    AppCompatTextView tvUserName;
    @BindView(com.scmagic.footish.R.id.user_gender_tv)
    AppCompatTextView tvUserGender;
    @BindView(R.id.tv_follow_state)
    AppCompatTextView tvFollow;
    @BindView(R.id.tv_content)
    AppCompatTextView tvContent;
    @BindView(R.id.tv_develop)
    AppCompatTextView tvDevelop;
    @BindView(com.scmagic.footish.R.id.tv_time)
    AppCompatTextView tvTime;
    @BindView(R.id.rv_image)
    RecyclerView rvImage;
    @BindView(R.id.iv_thumb)
    AppCompatImageView ivThumb;
    @BindView(R.id.iv_video)
    AppCompatImageView ivVideo;
    @BindView(R.id.ijk_player)
    IjkVideoView ijkVideoView;
    @BindView(R.id.fl_image)
    FrameLayout flImage;
    @BindView(R.id.solo_status)
    AppCompatImageView soloStatus;
    @BindView(R.id.bottom_rl)
    RelativeLayout bottom_rl;
    @BindView(R.id.tv_reply)
    AppCompatTextView tvReply;
    @BindView(R.id.tv_likes)
    AppCompatTextView tvLikes;
    @BindView(R.id.tv_comment_num)
    AppCompatTextView tvCommentNum;
    @BindView(com.scmagic.footish.R.id.smart_refresh_layout)
    SmartRefreshLayout mRefreshLayout;
    @BindView(com.scmagic.footish.R.id.recycler_view)
    SwipeRecyclerView mRefreshView;

    /**
     * Post id from the "trends_tid" extra (0 if absent); every ApiClient call on this screen is
     * keyed by it.
     */
    private int trendsId;
    /**
     * Paging cursor for replies: the cid of the last reply loaded, sent with replyOffset on the
     * next page request. loadReplies(false) resets both to 0.
     */
    private int lastReplyCid = 0;
    private int replyOffset = 0;
    /**
     * Opaque values from the launching intent, passed back unchanged in LikeUpdateEvent and in the
     * intents that open the image viewer.
     */
    private int position;
    private int type;

    /**
     * Backing list for replyAdapter. It is cleared by loadTrendsDetail(false), appended to by
     * loadReplies, and read by the swipe menu code by adapter position.
     */
    private List<ReplyEntity> replies = new ArrayList<>();
    private TrendsInfoEntity trendsInfo;
    /**
     * Optional reply passed in as "reply_data"; when present it is added to replies and can
     * preselect the reply dialog's target.
     */
    private ReplyEntity replyData;

    private ReplyDialog replyDialog;
    private ReplyAdapter replyAdapter;

    /**
     * Holds the cid of the reply being answered (not a list index); onReplyClick sets it before it
     * opens the dialog.
     */
    private int selectedReplyIndex = 0;
    /**
     * Current like state. bindTrendsInfo, toggleLike and LikeUpdateEvent all set it; it picks the
     * red or plain heart and goes into outgoing intents and events.
     */
    private boolean liked;
    /**
     * Set to true only in the player's prepared callback; once true, playVideo no longer sets a
     * path or starts playback.
     */
    boolean videoPrepared;
    /**
     * From the "isShow" extra; when true, initView opens the reply dialog straight away.
     */
    private boolean showReplyDialog;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_trends_detail;
    }

    /**
     * Reads the intent extras, then wires the reply dialog, reply adapter, image grid spacing,
     * refresh listeners and swipe-to-delete menu, and opens the dialog if the intent asked for it.
     */
    @Override
    protected void initView() {
        registerEventBus();
        trendsId = getIntent().getIntExtra("trends_tid", 0);
        replyData = (ReplyEntity) getIntent().getSerializableExtra("reply_data");
        showReplyDialog = getIntent().getBooleanExtra("isShow", false);
        // The default is the field's own current value, which is still 0 here, so a missing extra
        // gives 0.
        position = getIntent().getIntExtra("position", position);
        type = getIntent().getIntExtra("type", 0);
        replyDialog = new ReplyDialog(mActivity);
        replyAdapter = new ReplyAdapter(mActivity);
        replyAdapter.setItemListener(new ReplyAdapterItem.ReplyListener() {
            @Override
            public void onReplyClick(int replyCid, String replyName, String userName) {
                // Tapping a reply opens the dialog only when its author differs from the current
                // user, so users cannot answer their own replies this way.
                if (!YZBApplication.getCurrentUser().getName().equals(userName)) {
                    selectedReplyIndex = replyCid;
                    // The label is the localized "reply" string, a carriage return, then the name.
                    // For a name "Ann" the text becomes that string + "\r" + "Ann", and "Ann" is
                    // colored.
                    SpannableString ss = new SpannableString(TrendsDetailActivity.this.getResources().getString(R.string.reply) + "\r" + replyName);
                    // Pattern.quote makes regex characters in the name literal, so a name such as
                    // "a.b" matches only the text "a.b". The loop colors every match, including
                    // any inside the reply string.
                    Pattern p = Pattern.compile(Pattern.quote(replyName));
                    Matcher m = p.matcher(ss);
                    while (m.find()) {
                        int start = m.start();
                        int end = m.end();
                        ss.setSpan(new ForegroundColorSpan(TrendsDetailActivity.this.getResources().getColor(R.color.color_6)), start, end, android.text.Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    }
                    // The dialog gets the post id, the target reply cid and the colored label as
                    // its hint.
                    replyDialog.show(trendsId, selectedReplyIndex, ss);
                }
            }
        });
        // Gives every image cell the same inset on all four sides, so two neighbouring cells end
        // up twice that distance apart.
        rvImage.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                int s = com.scwang.smartrefresh.layout.old.d.c.a(5.0f);
                outRect.left = s;
                outRect.right = s;
                outRect.top = s;
                outRect.bottom = s;
            }
        });
        if (mRefreshLayout != null) {
            mRefreshLayout.a((c) TrendsDetailActivity.this);
            mRefreshLayout.a((com.scwang.smartrefresh.layout.old.c.a_2) TrendsDetailActivity.this);
            mRefreshLayout.a(false);
            mRefreshLayout.f(false);
            mRefreshLayout.g(false);
            mRefreshLayout.c(false);
        }
        // Builds the right-side swipe menu for each row; rows with no menu cannot be swiped open.
        mRefreshView.setSwipeMenuCreator(new SwipeMenuCreator() {
            @Override
            public void onCreateMenu(SwipeMenu leftMenu, SwipeMenu rightMenu, int position) {
                int size = replies.size();
                // Positions past the end of replies get no menu, so the get calls below never go
                // out of range.
                if (position >= size) {
                    return;
                }
                if (replies.size() <= 0 || replies.get(position) == null) {
                    return;
                }
                // A red delete item 63dp wide is added only when the reply's author name matches
                // the current user's name; the empty placeholder reply has no user info and gets
                // none.
                if (replies.get(position) != null
                        && replies.get(position).getUserInfo() != null
                        && TextUtils.equals(replies.get(position).getUserInfo().getName(),
                        YZBApplication.getCurrentUser().getName())) {
                    SwipeMenuItem deleteItem = new SwipeMenuItem(mActivity);
                    deleteItem.setBackgroundColor(ContextCompat.getColor(mActivity, R.color.left_delete_color));
                    deleteItem.setTextColor(Color.WHITE);
                    deleteItem.setText(R.string.delete);
                    deleteItem.setTextSize(12);
                    deleteItem.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
                    deleteItem.setWidth(DimenUtils.dp2px(mActivity, 63));
                    rightMenu.addMenuItem(deleteItem);
                }
            }
        });
        mRefreshView.setOnItemMenuClickListener(new OnItemMenuClickListener() {
            @Override
            public void onItemClick(SwipeMenuBridge menuBridge, int position) {
                // The menu is closed before the delete request starts; the list then reloads from
                // onSuccess in deleteReply.
                menuBridge.closeMenu();
                if (position >= replyAdapter.getItemCount()) {
                    return;
                }
                // Only the cid is sent; the row stays on screen until loadTrendsDetail reloads the
                // list after the server confirms.
                deleteReply(replies.get(position).getCid());
            }
        });
        mRefreshView.setLayoutManager(new LinearLayoutManager(mActivity));
        mRefreshView.setAdapter(replyAdapter);

        // The passed reply is shown first in the list, and its author's nickname becomes the
        // colored dialog label, as in onReplyClick.
        if (replyData != null) {
            replies.add(replyData);
            String replyName = replyData.getUserInfo().getNickname();
            if (!TextUtils.isEmpty(replyName)) {
                SpannableString ss = new SpannableString(getResources().getString(R.string.reply) + "\r" + replyName);
                Pattern p = Pattern.compile(Pattern.quote(replyName));
                Matcher m = p.matcher(ss);
                while (m.find()) {
                    int start = m.start();
                    int end = m.end();
                    ss.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_6)), start, end, android.text.Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                }
                // With a passed reply, the dialog targets that reply's cid; with an empty
                // nickname, no dialog opens even when showReplyDialog is true.
                if (showReplyDialog) {
                    replyDialog.show(trendsId, replyData.getCid(), ss);
                }
            }
        } else if (showReplyDialog) {
            // Without a passed reply, the dialog opens with selectedReplyIndex, which is still 0
            // here, and no label.
            replyDialog.show(trendsId, selectedReplyIndex, null);
        }

        // After the dialog reports a change, the whole post and reply list reload, and the list
        // jumps to its first row, stacking from the top.
        replyDialog.setOnRefreshListener(new ReplyDialog.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadTrendsDetail(false);
                LinearLayoutManager manager = (LinearLayoutManager) mRefreshView.getLayoutManager();
                if (manager != null) {
                    manager.scrollToPositionWithOffset(0, 0);
                    manager.setStackFromEnd(false);
                }
            }
        });
    }

    /**
     * 播放视频
     */
    private void playVideo(final String url) {
        // Only the first call does anything: once the player is playing or has been prepared,
        // later calls from bindTrendsInfo reloads do not restart the video.
        if (!ijkVideoView.isPlaying() && !videoPrepared) {
            ijkVideoView.setVideoPath(url);
            // When playback completes, the same URL is set again and started, so the video loops.
            ijkVideoView.setOnCompletionListener(new IMediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(IMediaPlayer iMediaPlayer) {
                    if (ijkVideoView != null) {
                        ijkVideoView.setVideoPath(url);
                        ijkVideoView.start();
                    }
                }
            });
            // Clearing the completion listener stops the loop from reloading the URL after an
            // error. Returning false leaves error handling to the player.
            ijkVideoView.setOnErrorListener(new IMediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(IMediaPlayer iMediaPlayer, int what, int extra) {
                    if (ijkVideoView != null) {
                        ijkVideoView.setOnCompletionListener(null);
                    }
                    return false;
                }
            });
            // The thumbnail and play icon stay visible until the first frame is ready, then the
            // player view replaces them. The ivThumb check skips this if the views are gone.
            ijkVideoView.setOnPreparedListener(new IMediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(IMediaPlayer iMediaPlayer) {
                    if (ivThumb != null) {
                        ijkVideoView.setVisibility(View.VISIBLE);
                        videoPrepared = true;
                        ivThumb.setVisibility(View.GONE);
                        ivVideo.setVisibility(View.GONE);
                    }
                }
            });
            ijkVideoView.start();
        }
    }

    /**
     * Loads the first page: post details, then replies from offset 0.
     */
    @Override
    protected void initData() {
        loadTrendsDetail(false);
    }

    /**
     * One handler for back, avatar, follow, reply bar, like and expand/collapse taps; the avatar
     * and follow taps need trendsInfo to have been bound.
     */
    @OnClick({R.id.iv_common_back, R.id.iv_user_logo, R.id.tv_follow_state, R.id.tv_reply, R.id.bottom_rl, R.id.tv_likes, R.id.tv_develop})
    @Override
    public void onViewClick(View v) {
        switch (v.getId()) {
            case R.id.iv_common_back:
                finish();
                break;
            case R.id.iv_user_logo:
                if (trendsInfo != null && trendsInfo.getUserInfo() != null) {
                    UserViewUtils.openUserCenter(mActivity, trendsInfo.getUserInfo().getName() + "");
                }
                break;
            case R.id.tv_likes:
                toggleLike();
                break;
            case R.id.tv_reply:
            case R.id.bottom_rl:
                // The reply bar opens the dialog with target cid 0 and no label.
                replyDialog.show(trendsId, 0, null);
                break;
            case R.id.tv_follow_state:
                if (trendsInfo != null && trendsInfo.getUserInfo() != null) {
                    followUser(trendsInfo.getUserInfo().getName() + "", trendsInfo);
                }
                break;
            case R.id.tv_develop:
                // Status 2 means expanded, so a tap collapses the text to 3 lines and the button
                // reads "develop". Any other status expands it to at most 100 lines and the button
                // reads "retract".
                if (trendsInfo.getDevlopStatus() == 2) {
                    trendsInfo.setDevlopStatus(1);
                    tvDevelop.setText(R.string.develop);
                    tvContent.setMaxLines(3);
                } else {
                    trendsInfo.setDevlopStatus(2);
                    tvDevelop.setText(R.string.retract);
                    tvContent.setMaxLines(100);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Appends the next page with the stored offset and lastReplyCid; the post itself is not
     * reloaded.
     */
    @Override
    public void a(com.scwang.smartrefresh.layout.old.a.j refreshLayout) {
        loadReplies(true);
    }

    /**
     * Reloads the post and restarts reply paging from zero through initData.
     */
    @Override
    public void onRefresh(com.scwang.smartrefresh.layout.old.a.j refreshLayout) {
        initData();
    }

    /**
     * Starts the player again on resume, undoing the pause in onPause.
     */
    @Override
    public void onResume() {
        super.onResume();
        if(ijkVideoView != null){
            ijkVideoView.start();
        }
    }

    /**
     * Pauses playback and posts the like and reply counts shown on screen, along with position and
     * type, so other subscribers can update their copy of this post.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (ijkVideoView != null) {
            ijkVideoView.pause();
        }
        try {
            // The counts are parsed from the text views. If a view holds non-numeric text, for
            // example before any data is bound, parseInt throws, the exception is caught and no
            // event is posted.
            EventBus.getDefault().post(new LikeUpdateEvent(position, liked, Integer.parseInt(tvLikes.getText().toString()), Integer.parseInt(tvReply.getText().toString()), type));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * An EventBusMessage whose what is 53 reloads the whole post and its replies; other values are
     * ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMessage(EventBusMessage event) {
        switch (event.getWhat()) {
            case 53:
                loadTrendsDetail(false);
                break;
        }
    }

    /**
     * 根据事件更新点赞状态、点赞数和评论数
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMessage(LikeUpdateEvent eventBusMessage) {
        // Updates liked, the heart icon and both counters in the views and in trendsInfo;
        // trendsInfo must already be set by bindTrendsInfo.
        liked = eventBusMessage.liked;
        if (eventBusMessage.liked) {
            Drawable drawable = mActivity.getResources().getDrawable(R.drawable.ic_heart_red);
            tvLikes.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
        } else {
            Drawable drawable = mActivity.getResources().getDrawable(R.drawable.ic_heart);
            tvLikes.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
        }
        trendsInfo.setLikes(eventBusMessage.likes);
        trendsInfo.setReplies(eventBusMessage.replies);
        tvLikes.setText(eventBusMessage.likes + "");
        tvReply.setText(eventBusMessage.replies + "");
    }

    /**
     * Pauses, then releases the player so its resources are freed with the activity.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (ijkVideoView != null) {
            ijkVideoView.pause();
            ijkVideoView.releasePlayer();
        }
    }

    /**
     * Fetches the post and binds it, then requests replies. With loadMore false, replies are
     * cleared first and loadReplies restarts from offset 0.
     */
    private void loadTrendsDetail(final boolean loadMore) {
        if (!loadMore) {
            // Clearing here, before the request, means reply pages are appended to an empty list
            // once the post reload finishes.
            replies.clear();
        }
        ApiClient.getTrendsInfo(trendsId, new f<TrendsInfoEntity>() {
            @Override
            public void onSuccess(Response<TrendsInfoEntity> response) {
                final TrendsInfoEntity trendsInfo = response.c();
                // A null post, or one arriving after the activity started finishing, is not bound.
                if (trendsInfo != null && !isFinishing()) {
                    bindTrendsInfo(trendsInfo);
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // Replies are requested from onFinish, not onSuccess, so the reply request still
                // goes out when onSuccess skipped binding.
                loadReplies(loadMore);
            }

            @Override
            public void onLotusError(int code, String message) {
                super.onLotusError(code, message);
                ToastUtils.show(TrendsDetailActivity.this, message);
                // An API error on the post toasts the message and closes the screen.
                finish();
            }
        });
    }

    /**
     * Requests one page of replies and appends it to replies. With loadMore false, the cursor is
     * reset first so the server returns the first page.
     */
    private void loadReplies(final boolean loadMore) {
        if (!loadMore) {
            replyOffset = 0;
            lastReplyCid = 0;
        }
        ApiClient.getTrendsReplies(trendsId, replyOffset, lastReplyCid, new f<PageBean<ReplyEntity>>() {
            @Override
            public void onSuccess(Response<PageBean<ReplyEntity>> response) {
                if (response == null || isFinishing()) {
                    return;
                }
                final PageBean<ReplyEntity> replyEntityPageBean = response.c();
                if (replyEntityPageBean != null) {
                    List<ReplyEntity> replyList = replyEntityPageBean.getList();
                    // A non-empty page is appended; the last item's cid and the new list size
                    // become the cursor for the next call.
                    if (replyList != null && !replyList.isEmpty()) {
                        replies.addAll(replyList);
                        replyAdapter.setList(replies);
                        lastReplyCid = replies.get(replies.size() - 1).getCid();
                        if (mRefreshLayout != null) {
                            mRefreshLayout.a(response.c().getNext() != -1);
                        }
                        // The offset is the total loaded so far. With 20 replies loaded, the next
                        // request sends offset 20 and the cid of the 20th reply.
                        replyOffset = replies.size();
                    } else {
                        if (mRefreshLayout != null) {
                            mRefreshLayout.a(false);
                        }
                    }
                }
            }

            @Override
            public void onLotusError(int code, String message) {
                super.onLotusError(code, message);
                ToastUtils.show(mActivity, message);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // When nothing at all was loaded, one blank ReplyEntity is added so the adapter
                // shows a single row instead of an empty list.
                if (!isFinishing() && replies.size() <= 0) {
                    ReplyEntity replyEntity = new ReplyEntity();
                    replies.add(replyEntity);
                    replyAdapter.setList(replies);
                }
                if (mRefreshLayout != null) {
                    if (!loadMore) {
                        mRefreshLayout.g();
                    } else {
                        mRefreshLayout.h();
                    }
                }
            }
        });
    }

    /**
     * Follows the post's author. On success it hides the follow button, marks the cached user as
     * followed and posts a FollowEvent so other screens can update.
     */
    private void followUser(final String followName, final TrendsInfoEntity trendsInfoEntity) {
        ApiClient.followUser(mActivity, followName, "", new f<DataEntity>() {
            @Override
            public void onSuccess(Response<DataEntity> response) {
                DataEntity dataEntity = response.c();
                // The button is hidden only when the response is present and getData() is true.
                if (dataEntity != null && dataEntity.getData()) {
                    tvFollow.setVisibility(View.GONE);
                    if (trendsInfoEntity.getUserInfo() != null) {
                        trendsInfoEntity.getUserInfo().setFollowed(true);
                    }
                    EventBus.getDefault().post(new FollowEvent(followName, true));
                }
            }

            @Override
            public void onLotusError(int code, String message) {
                super.onLotusError(code, message);
                // Two server error messages map to localized text; any other message is shown as
                // it arrives.
                if ("E_USER_FOLLOW_SELF".equals(message)) {
                    ToastUtils.show(YZBApplication.getInstance(), R.string.msg_is_yourself);
                } else if ("E_USER_NOT_EXISTS".equals(message)) {
                    ToastUtils.show(YZBApplication.getInstance(), R.string.user_not_exists);
                } else {
                    ToastUtils.show(YZBApplication.getInstance(), message);
                }
            }
        });
    }

    /**
     * Stores the post in trendsInfo, then fills the author row, text, media area, like state and
     * counters. It can run many times: after a refresh, a reply, a deletion or event 53.
     */
    private void bindTrendsInfo(final TrendsInfoEntity trendsInfo2) {
        trendsInfo = trendsInfo2;
        TrendsInfoEntity.UserInfoBean userInfoEntity = trendsInfo2.getUserInfo();
        if (userInfoEntity != null) {
            UserViewUtils.loadAvatar(mActivity, userInfoEntity.getLogoUrl(), ivUserLogo);
            tvUserName.setText(userInfoEntity.getNickname());
            tvTitle.setText(getResources().getString(R.string.detail));
            UserViewUtils.setGenderAgeBadge(tvUserGender, userInfoEntity.getGender(), userInfoEntity.getBirthday());
            if (userInfoEntity.isFollowed()) {
                tvFollow.setVisibility(View.GONE);
            } else {
                tvFollow.setVisibility(View.VISIBLE);
            }
            // The follow button is hidden for the user's own posts, whatever isFollowed reports.
            if (YZBApplication.getCurrentUser().getName().equals(userInfoEntity.getName())) {
                tvFollow.setVisibility(View.GONE);
            }
        }
        tvTime.setText(TimeUtils.formatTime(mActivity, trendsInfo2.getPublishTime()));
        String data = trendsInfo2.getContent();
        tvContent.setText(data);
        // Line count is known only after layout, so the collapse check runs in a posted Runnable.
        // Text over 3 lines is cut to 3, with the toggle shown at status 1.
        tvContent.post(new Runnable() {
            @Override
            public void run() {
                tvContent.setVisibility(View.VISIBLE);
                if (tvContent.getLineCount() > 3) {
                    trendsInfo2.setDevlopStatus(1);
                    tvDevelop.setVisibility(View.VISIBLE);
                    tvContent.setMaxLines(3);
                    tvDevelop.setText(R.string.develop);
                } else {
                    tvDevelop.setVisibility(View.GONE);
                }
            }
        });
        // Images are shown only when there is no video. One image is a single rounded thumbnail in
        // flImage; several fill a 3-column grid.
        if (trendsInfo2.getImages() != null && trendsInfo2.getImages().size() > 0 && TextUtils.isEmpty(trendsInfo2.getVideo())) {
            int size = trendsInfo2.getImages().size();
            if (size == 1) {
                rvImage.setVisibility(View.GONE);
                flImage.setVisibility(View.VISIBLE);
                ImageLoaderUtils.loadRoundImage(ivThumb, ShareUtils.dp2px(TrendsDetailActivity.this, 7f), trendsInfo2.getImages().get(0), R.drawable.somebody);
            } else if (size > 1) {
                rvImage.setVisibility(View.VISIBLE);
                flImage.setVisibility(View.GONE);
                ImageAdapter imageAdapter = new ImageAdapter(mActivity);
                imageAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener<String>() {
                    @Override
                    public void onItemClick(BaseViewHolder holder, String data, int position) {
                        // A grid tap opens the image viewer at the tapped index, passing the
                        // current like state and the counts shown on screen.
                        startBannerActivity(holder, data, position);
                    }

                    public void startBannerActivity(BaseViewHolder holder, String data, int position) {
                        Intent intent = new Intent(mActivity, ConvenientBannerActivity.class);
                        intent.putExtra("image_list", (Serializable) trendsInfo2.getImages());
                        intent.putExtra("trends_tid", trendsInfo2.getTid());
                        intent.putExtra("trends_likes", tvLikes.getText());
                        intent.putExtra("trends_comments", tvReply.getText());
                        intent.putExtra("trends_status", liked);
                        // Only the grid passes image_position; the flImage tap below leaves it
                        // out.
                        intent.putExtra("image_position", position);
                        intent.putExtra("position", TrendsDetailActivity.this.position);
                        intent.putExtra("type", type);
                        mActivity.startActivity(intent);
                    }
                });
                rvImage.setLayoutManager(new GridLayoutManager(mActivity, 3));
                rvImage.setAdapter(imageAdapter);
                imageAdapter.setList(trendsInfo2.getImages());
            } else {
                rvImage.setVisibility(View.GONE);
                flImage.setVisibility(View.GONE);
            }
        } else {
            rvImage.setVisibility(View.GONE);
            flImage.setVisibility(View.GONE);
        }
        // A video overrides the image layout. The thumbnail and play icon show until the player is
        // playing, and playVideo starts it only if it has not been prepared before.
        if (!TextUtils.isEmpty(trendsInfo2.getVideo())) {
            rvImage.setVisibility(View.GONE);
            flImage.setVisibility(View.VISIBLE);
            ivVideo.setVisibility(View.VISIBLE);
            if (ijkVideoView.isPlaying()) {
                ivVideo.setVisibility(View.GONE);
                ivThumb.setVisibility(View.GONE);
            } else {
                ijkVideoView.setVisibility(View.GONE);
                ivVideo.setVisibility(View.VISIBLE);
                ivThumb.setVisibility(View.VISIBLE);
                ImageLoaderUtils.loadRoundImage(ivThumb, ShareUtils.dp2px(TrendsDetailActivity.this, 7f), trendsInfo2.getVideoThumbnailPath(), R.drawable.somebody);
            }
            playVideo(trendsInfo2.getVideo());
        } else {
            ivVideo.setVisibility(View.GONE);
            ijkVideoView.setVisibility(View.GONE);
        }
        // The server's like state replaces any local value, and the counters are reset from the
        // post.
        liked = trendsInfo2.isLiked();
        if (liked) {
            Drawable drawable = mActivity.getResources().getDrawable(R.drawable.ic_heart_red);
            tvLikes.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
        } else {
            Drawable drawable = mActivity.getResources().getDrawable(R.drawable.ic_heart);
            tvLikes.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
        }
        tvLikes.setText(trendsInfo2.getLikes() + "");
        tvReply.setText(trendsInfo2.getReplies() + "");
        // The comment header is built by formatting the trends_comment_num string with the reply
        // count.
        tvCommentNum.setText(String.format(mActivity.getString(R.string.trends_comment_num), trendsInfo2.getReplies()));
        // The media frame opens the video screen when there is a video URL, or the image viewer
        // when there are images.
        flImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!TextUtils.isEmpty(trendsInfo2.getVideo())) {
                    Intent intent = new Intent(mActivity, DisplayPersonalImageActivity.class);
                    intent.putExtra("video_url", trendsInfo2.getVideo());
                    intent.putExtra("key_is_trends", true);
                    mActivity.startActivity(intent);
                } else {
                    Intent intent = new Intent(mActivity, ConvenientBannerActivity.class);
                    intent.putExtra("image_list", (Serializable) trendsInfo2.getImages());
                    intent.putExtra("trends_tid", trendsInfo2.getTid());
                    intent.putExtra("trends_likes", tvLikes.getText());
                    intent.putExtra("trends_comments", tvReply.getText());
                    intent.putExtra("trends_status", liked);
                    intent.putExtra("position", position);
                    intent.putExtra("type", type);
                    startActivity(intent);
                }
            }
        });
    }

    /**
     * Deletes a reply by cid. On success it reloads the post and the whole list, so counts and
     * rows match the server. Either error path shows the same failure toast.
     */
    private void deleteReply(final int replyCid) {
        ApiClient.deleteTrendsReply(replyCid, new f<Object>() {
            @Override
            public void onSuccess(Response<Object> response) {
                ToastUtils.show(mActivity, R.string.delete_replies_sucess);
                loadTrendsDetail(false);
            }

            @Override
            public void onLotusError(int code, String message) {
                super.onLotusError(code, message);
                ToastUtils.show(mActivity, R.string.delete_replies_fail);
            }

            @Override
            public void onError(Response<Object> response) {
                super.onError(response);
                ToastUtils.show(mActivity, R.string.delete_replies_fail);
            }
        });
    }

    /**
     * Sends the like request and flips local state only after the server replies; a null result
     * leaves everything as it was.
     */
    private void toggleLike() {
        ApiClient.likeTrends(trendsId, new f<LikeEntity>() {
            @Override
            public void onSuccess(Response<LikeEntity> response) {
                LikeEntity likeEntity = response.c();
                if (likeEntity == null) {
                    return;
                }
                // The new state is the opposite of liked, and the count comes from the response.
                // If liked was false and the server returns 8, the view shows 8 with the red
                // heart.
                if (!liked) {
                    liked = true;
                    tvLikes.setText(response.c().getData() + "");
                    Drawable drawable = getResources().getDrawable(R.drawable.ic_heart_red);
                    tvLikes.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
                } else {
                    tvLikes.setText(response.c().getData() + "");
                    liked = false;
                    Drawable drawable = getResources().getDrawable(R.drawable.ic_heart);
                    tvLikes.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
                }
            }

            @Override
            public void onLotusError(int code, String message) {
                super.onLotusError(code, message);
                ToastUtils.show(YZBApplication.getInstance(), message);
            }
        });
    }
}
