/*
 * Drives a one-to-one chat screen. It shows cached and server messages for one peer, sends text,
 * image, video, red envelope and gift messages, and offers follow, transfer and gift-sending
 * tools. Messages are shown in the list before the send request returns, then saved with a
 * send_state of 16 or 17 depending on the server reply. A permission request sets mIsChatAvailable
 * and switches the input bar between the send button and the open_im button. Gift quantity and
 * burst controls share mNumber and mGiftType with MyHandler, whose delayed MSG_HIDE_GIFT_VIEW
 * message resets them five seconds after the last gift interaction.
 */
package com.valvivio.video.chat_new.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.ccvideo.R;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.b.e;
import com.lzy.okgo.b.f;
import com.lzy.okgo.b.g;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;
import com.scwang.smartrefresh.layout.old.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.old.a.j;
import com.valvivio.video.activity_new.CreateRedEnvelopActivity;
import com.valvivio.video.activity_new.UserCenterActivity;
import com.valvivio.video.activity_new.dialog.OpenChatDialog;
import com.valvivio.video.activity_new.dialog.ShareDialog;
import com.valvivio.video.adapter.base.BaseRecyclerAdapter;
import com.valvivio.video.adapter.base.BaseViewHolder;
import com.valvivio.video.adapter.item2.base.BaseListAdapter;
import com.valvivio.video.adapter.lists.StringAdapter;
import com.valvivio.video.app.YZBApplication;
import com.valvivio.video.base.BaseActivity;
import com.valvivio.video.bean.DataEntity;
import com.valvivio.video.bean.FansOptionsEntity;
import com.valvivio.video.bean.chat.PrivateLetter;
import com.valvivio.video.bean.eventbus.EventBusMessage;
import com.valvivio.video.bean.guard.GuardOptionsEntity;
import com.valvivio.video.bean.pay.ChatRedPackEntity;
import com.valvivio.video.bean.pay.MyAssetEntity;
import com.valvivio.video.bean.serverparam.GoodsEntity;
import com.valvivio.video.bean.socket.ChatGiftEntity;
import com.valvivio.video.bean.socket.ChatIMEntity;
import com.valvivio.video.bean.userinfo.UserSimpleEntity;
import com.valvivio.video.chat_new.ChatRoomUtil;
import com.valvivio.video.chat_new.ChatUserUtil;
import com.valvivio.video.chat_new.ChatUtil;
import com.valvivio.video.chat_new.ClipboardUtil;
import com.valvivio.video.chat_new.SignatureUtil;
import com.valvivio.video.chat_new.adapter.MessageRvAdapter;
import com.valvivio.video.chat_new.adapter.SendExtraMessageRvAdapter;
import com.valvivio.video.chat_new.dialog.ChatMessageOptionDialog;
import com.valvivio.video.chat_new.dialog.ChatTransferAccountDialog;
import com.valvivio.video.chat_new.greendao.ChatMessageEntity;
import com.valvivio.video.chat_new.greendao.ChatUserEntity;
import com.valvivio.video.chat_new.greendao.DaoSession;
import com.valvivio.video.chat_new.object.ChatSendExtra;
import com.valvivio.video.chat_new.object.SendMsgResult;
import com.valvivio.video.chat_new.object.entity.ChatMediaBean;
import com.valvivio.video.chat_new.object.entity.ChatMediaEntity;
import com.valvivio.video.chat_new.object.entity.ChatRedDevelopEntity;
import com.valvivio.video.chat_new.object.entity.PrivateLetterResultEntity;
import com.valvivio.video.chat_new.object.entity.SendMsgResultEntity;
import com.valvivio.video.net.ApiCallback;
import com.valvivio.video.net.ApiClient;
import com.valvivio.video.net.ApiUrls;
import com.valvivio.video.prefs.UserPrefs;
import com.valvivio.video.utils.ActivityUtil;
import com.valvivio.video.utils.AmountUtils;
import com.valvivio.video.utils.DialogUtils2;
import com.valvivio.video.utils.DimenUtils;
import com.valvivio.video.utils.JsonUtils;
import com.valvivio.video.utils.KeyboardChangeManager;
import com.valvivio.video.utils.LogUtils;
import com.valvivio.video.utils.NumberFormatUtils;
import com.valvivio.video.utils.ToastUtils;
import com.valvivio.video.view.GiftPagerView;
import com.valvivio.video.view.bubble.BubbleFigureView;
import com.valvivio.video.view.gift.GiftPresenter;

import java.io.FileNotFoundException;
import java.io.Serializable;
import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import com.valvivio.video.utils.EventBusHelper;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SingleChatActivity extends BaseActivity {

    /**
     * Chat kinds passed to the server; this screen only sends CHAT_TYPE_SINGLE, both in the
     * permission request and in the red envelope intent.
     */
    public static final int CHAT_TYPE_SINGLE = 1;
    public static final int CHAT_TYPE_GROUP = 2;
    public static final int CHAT_TYPE_CHAT_ROOM = 3;

    /**
     * Gift send modes stored in mGiftType and handed to GiftPagerView.sendGift2; the quantity
     * picker chooses LIANSONG for counts above 1 and NORMAL otherwise.
     */
    public static final String EXTRA_LIVE_GIFT_TYPE_NORMAL = "normal";
    public static final String EXTRA_LIVE_GIFT_TYPE_LIANSONG = "lianSong";
    public static final String EXTRA_LIVE_GIFT_TYPE_REMOTELIANSONG = "remoteLianSong";

    public static final String EXTRA_LIVE_GIFT_TYPE_LUCKY = "lucky_gift";
    /**
     * Delay before MyHandler hides the burst-send controls; every gift interaction re-arms a
     * message with this delay.
     */
    private static final int GIFT_VIEW_HIDE_DELAY_MS = 5000;
    /**
     * The what code of the delayed hide message; onDestroy removes it by this constant.
     */
    private static final int MSG_HIDE_GIFT_VIEW = 119;
    @BindView(R.id.bfv)
    BubbleFigureView bubbleFigureView;
    @BindView(R.id.rv_msg_list)
    RecyclerView mRvMsgList;
    @BindView(R.id.rv_msg_extra_list)
    RecyclerView mRvSendExtraList;
    @BindView(R.id.et_chat_message_content)
    EditText mEtChatMsg;
    @BindView(R.id.bt_chat_msg_send)
    ImageView mButtonSend;
    @BindView(R.id.animator_fl_notification)
    ViewGroup mAnimatorFlNotification;
    @BindView(R.id.fl_send_extra_layout)
    FrameLayout mFlExtra;
    @BindView(R.id.bt_chat_extra_send)
    ImageView mIvExtraSend;
    @BindView(R.id.open_im)
    TextView mBtnIm;
    @BindView(R.id.iv_title_fun)
    ImageView mIvTitleFun;
    @BindView(R.id.fl_content)
    FrameLayout mFlContentLayout;
    @BindView(R.id.gv_user_gift)
    GiftPagerView mGiftPagerView;
    @BindView(R.id.ll_follow_container)
    LinearLayout mLlFollowContainer;
    @BindView(R.id.gift_quantity_list)
    RecyclerView mRcvGiftQuantity;
    @BindView(R.id.ll_gift_tool)
    View mllGiftTool;
    @BindView(com.scmagic.footish.R.id.smart_refresh_layout)
    SmartRefreshLayout smartRefreshLayout;
    @BindView(R.id.send_lucky_gift_count)
    TextView mSendGiftCountText;
    @BindView(R.id.tv_common_title)
    TextView mTvTitle;
    @BindView(R.id.burst_lucky_gift_ll)
    LinearLayout mBurstSendGiftLayout;
    @BindView(R.id.tv_burst_send_text)
    TextView mBurstSendGiftText;
    @BindView(R.id.rl_send_gift_container)
    View mSendGiftContainer;
    private String mChatTip;
    /**
     * Request codes that onActivityResult uses to tell red envelope, image and video results
     * apart.
     */
    private static final int REQUEST_CODE_CHAT_RED_PACK = 33;
    private static final int REQUEST_CODE_CHAT_IMAGE = 34;
    private static final int REQUEST_CODE_CHAT_VIDEO = 35;

    /**
     * Local chat room key for this peer; getIntentExtra finishes the screen when it is missing or
     * not positive, so later database queries can assume a valid room.
     */
    private long mRoomId;

    /**
     * Peer's IM id from the intent; it is the receiver of every outgoing message and the sender
     * filter for the server history request.
     */
    private String imUser;
    //头像路径
    private String imLogoUrl;
    //账号名称
    private String imName;
    //用户昵称
    private String mNickName;

    /**
     * Holds false until requestChatPermission succeeds and the server reports the chat as
     * available. Text, image and video sending are refused while it is false.
     */
    private boolean mIsChatAvailable;
    /**
     * Index of the oldest block of cached messages already shown. loadMessageData sets it, and
     * each pull-to-refresh lowers it by one until it reaches 0.
     */
    private int localIndex;

    private MessageRvAdapter mMessageAdapter;
    private SendExtraMessageRvAdapter mExtraMessageRvAdapter;

    /**
     * Server message id passed as lastMessageId to the history request. It comes from the intent,
     * falls back to the newest cached server id, and is "0" when the cached block is empty.
     */
    private String mLastMessageId;
    private GiftPresenter mGiftAnimator;
    private String mGiftType = EXTRA_LIVE_GIFT_TYPE_NORMAL;
    private StringAdapter mGiftQuantityRcvAdapter;
    private MyHandler mHandler;
    /**
     * Gift count sent by the burst button; actionGiftButton sets it, and onUpdateView and
     * MyHandler reset it to 1.
     */
    private int mNumber;
    private GuardOptionsEntity mGuardOptions;
    private ShareDialog guardFansDialog;
    @Override
    protected boolean allowButterKnife() {
        return true;
    }


    private KeyboardChangeManager mKeyboardChangeManager;
    private ChatTransferAccountDialog mTransferAccountDialog;
    /**
     * Amount from the permission reply, shown by OpenChatDialog when the user taps open_im.
     */
    private long needEcoin;
    private OpenChatDialog openChatDialog;


    /**
     * Delivered on the main thread, so views can be changed directly. Each what code selects a
     * single branch, and other codes are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventBusMessage msg) {
        if (isFinishing() || msg == null) {
            return;
        }
        // Accepts a PrivateLetter only when it comes from this peer or from the current user, so
        // letters from other conversations do not reach this list.
        if (7 == msg.getWhat()) {
            if (msg.getObject() != null && msg.getObject() instanceof PrivateLetter) {
                PrivateLetter privateLetter = (PrivateLetter) msg.getObject();
                if (imUser.equals(privateLetter.getImUser()) || YZBApplication.getImUserId().equals(privateLetter.getImUser())) {
                    acceptNewMessageLocal(privateLetter);
                }
            }

        } else if (37 == msg.getWhat()) {
            if (null != mMessageAdapter && mMessageAdapter.getItemCount() > 0) {
                mLastMessageId = "";
                mMessageAdapter.removeAll();
            }
            loadMessageData();

        } else if (msg.getWhat() == 55) {
            // The share dialog is created once and reused. It is only shown while the activity is
            // alive.
            if (ActivityUtil.isAlive(mActivity)) {
                if (guardFansDialog == null) {
                    guardFansDialog = new ShareDialog(this, false, this);
                }
                guardFansDialog.show(imLogoUrl, mNickName, "", imName, 0);
            }
        } else if (msg.getWhat() == 62)
        {
            mGiftPagerView.refreshAccountText();
        }
    }

    /**
     * Shows a message that the database already holds: it takes the last stored message of the
     * room resolved for the letter rather than building one from the letter itself. A stored state
     * of 19 is changed to 16 in both the entity and the database before display, and the letter is
     * then marked read for this peer.
     */
    private void acceptNewMessageLocal(PrivateLetter privateLetter) {
        ChatMessageEntity message = ChatUtil.getLastMessageFromRoom(ChatRoomUtil.createOrQueryRoom(privateLetter));
        if (message != null && message.getSend_state() == 19) {
            message.setSend_state(16);
            DaoSession daoSession = YZBApplication.getDaoSession();
            if (daoSession != null) {
                daoSession.getChatMessageEntityDao().update(message);
            }
        }
        mMessageAdapter.addItem(message);
        scrollToNewPosition();
        ChatUtil.readMessage(imUser, privateLetter);
    }

    private void acceptNewMessage(PrivateLetter privateLetter) {
        ChatMessageEntity entity = new ChatMessageEntity();
        entity.setSend_state(16);
        entity.setSender_imuser(privateLetter.getImUser());
        entity.setReceiver_imuser(YZBApplication.getImUserId());
        entity.setServer_id(privateLetter.getMessageId());
        entity.setMessage_send_time(privateLetter.getMessageTime());
        entity.setMessage_content(privateLetter.getMessageContent());
        entity.setMessage_content_type(privateLetter.getMessageContentType());
        entity.setMessage_type(privateLetter.getMessageType());
        entity.setChat_room_id(mRoomId);
        if (imUser.equals(privateLetter.getImUser())) {
            entity.setBy_self(false);
            if (privateLetter.getMessageContentType().equals("6")) {
                DaoSession daoSession = YZBApplication.getDaoSession();
                entity.setSend_state(16);
                entity.setServer_id(privateLetter.getMessageId());
                daoSession.getChatMessageEntityDao().update(entity);
            }
        } else {
            entity.setBy_self(true);
            if (privateLetter.getMessageContentType().equals("5")) {
                DaoSession daoSession = YZBApplication.getDaoSession();
                entity.setSend_state(16);
                entity.setServer_id(privateLetter.getMessageId());
                daoSession.getChatMessageEntityDao().update(entity);
            }
        }
        mMessageAdapter.addItem(entity);
        scrollToNewPosition();
        ChatUtil.readMessage(imUser, privateLetter);
    }

    /**
     * Scrolls to the newest item when the list is not empty, because scrollToPosition with -1 on
     * an empty list has no target.
     */
    private void scrollToNewPosition() {
        if (null != mMessageAdapter && mMessageAdapter.getItemCount() > 0 && mRvMsgList != null) {
            mRvMsgList.scrollToPosition(mMessageAdapter.getItemCount() - 1);
        }
    }

    /**
     * The bounds checks in both callbacks guard against positions that no longer exist after items
     * were removed.
     */
    private MessageRvAdapter.OnChatItemClickListener mOnChatItemClickListener = new MessageRvAdapter.OnChatItemClickListener() {
        @Override
        public void onMessageLongClick(int position) {
            if (position < 0 || position >= mMessageAdapter.getItemCount()) {
                return;
            }

            showOptionDialog(position);
        }

        @Override
        public void onFriendHeadClick(int position) {
            if (position < 0 || position >= mMessageAdapter.getItemCount()) {
                return;
            }

            // The sender's profile is opened only when the cache returns its user entry, because
            // UserCenterActivity needs the cached number and not the IM id.
            ChatMessageEntity msg = mMessageAdapter.getList().get(position);
            if (!TextUtils.isEmpty(msg.getSender_imuser())) {
                ChatUserEntity entity = ChatUserUtil.getChatUserinfo(msg.getSender_imuser());
                if (entity != null) {
                    //跳转阅览页面
                    Intent intent = new Intent(mActivity, UserCenterActivity.class);
                    intent.putExtra("extra_user_id", entity.getNumber());
                    startActivity(intent);

                }
            }
        }


    };

    /**
     * The position is captured when the dialog opens, and the resend and delete actions use it
     * later to remove the item from the adapter.
     */
    private void showOptionDialog(final int position) {
                final ChatMessageEntity entity = mMessageAdapter.getList().get(position);
                new ChatMessageOptionDialog(mActivity, entity, new ChatMessageOptionDialog.ChatMsgOptionCallback() {
                    @Override
                    public void resend() {
                        // Resending removes the old message from both the database and the list,
                        // then sends a new copy, so a failed entry does not stay next to its
                        // retry.
                        if ("0".equals(entity.getMessage_content_type())) {
                            ChatUtil.deleteChatMessage(entity);
                            mMessageAdapter.remove(position);
                            sendMessageText(entity.getMessage_content());

                        } else if ("2".equals(entity.getMessage_content_type())) {
                            // Red envelope and media messages are resent only if their JSON
                            // content parses. If parsing returns null, the original failed message
                            // is left untouched.
                            ChatRedDevelopEntity redpackBean = JsonUtils.fromJson(entity.getMessage_content(), ChatRedDevelopEntity.class);
                            if (null != redpackBean) {
                                ChatUtil.deleteChatMessage(entity);
                                mMessageAdapter.remove(position);
                                sendMessageRedEnvelop(redpackBean);
                            }
                            //图片处理
                        } else if ("1".equals(entity.getMessage_content_type())) {
                            ChatMediaEntity mediaEntity = JsonUtils.fromJson(entity.getMessage_content(), ChatMediaEntity.class);
                            if (null != mediaEntity) {
                                ChatUtil.deleteChatMessage(entity);
                                mMessageAdapter.remove(position);
                                sendMessageMedia(mediaEntity, "1");
                            }
                        } else if ("4".equals(entity.getMessage_content_type())) {
                            ChatMediaEntity mediaEntity = JsonUtils.fromJson(entity.getMessage_content(), ChatMediaEntity.class);
                            if (null != mediaEntity) {
                                ChatUtil.deleteChatMessage(entity);
                                mMessageAdapter.remove(position);
                                sendMessageMedia(mediaEntity, "4");
                            }
                        }else if("5".equals(entity.getMessage_content_type())) {
                            //赠送礼物消息
                            ChatUtil.deleteChatMessage(entity);
                            mMessageAdapter.remove(position);
                            sendMessageGift(entity);
                        }
                    }

                    @Override
                    public void copy() {
                        try {
                            // Only plain text (content type "0") goes to the clipboard. Any other
                            // type shows a toast instead, and clipboard errors are caught and
                            // logged.
                            if ("0".equals(entity.getMessage_content_type())) {
                                ClipboardUtil.copyText(mActivity, entity.getMessage_content());
                                ToastUtils.show(mActivity, getString(R.string.chat_copy_success));
                            } else {
                                ToastUtils.show(mActivity, R.string.txt_msg_type_cannot_copy);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }

                    @Override
                    public void delete() {
                        deleteChatMessageAsk(entity, position);
                    }
                });
    }

    /**
     * Deletion happens only after the user confirms. It removes the item at the captured position
     * from the list, then deletes the entity from the database.
     */
    private void deleteChatMessageAsk(final ChatMessageEntity entity, final int postion) {
        new AlertDialog.Builder(mActivity).setMessage(R.string.chat_str_delete_notice)
                .setNegativeButton(R.string.cancel, null)
                .setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        mMessageAdapter.remove(postion);
                        ChatUtil.deleteChatMessage(entity);
                    }
                }).create().show();
    }

    /**
     * The EventBus registration must happen before initViews loads messages, so letters that
     * arrive during loading are still delivered. The permission request needs the cached user
     * number, so it is skipped when this peer has no cached entry.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mIsCancelRequestAfterDestroy = false;
        setContentView(R.layout.activity_single_chat_layout);
        EventBusHelper.getInstance().register(this);
        initViews();
        UserPrefs.get(mActivity).setChatUser(imUser);
        ChatUserEntity entity = ChatUserUtil.getChatUserinfo(imUser);
        if(entity != null){
            requestChatPermission(entity.getNumber());
            }
        initGiftView();

        // Each time the keyboard opens, the list jumps to the newest message so it stays visible
        // above the input field.
        mKeyboardChangeManager = new KeyboardChangeManager(this);
        mKeyboardChangeManager.setOnKeyboardChangeListener(new KeyboardChangeManager.OnKeyboardChangeListener() {

            @Override
            public void onShow(int keyboardHeight) {
                scrollToNewPosition();
            }

            @Override
            public void onHide(int keyboardHeight) {
            }
        });
        // Runs after the views are bound because its reply fills the follow bar and sets names
        // used by the gift panel.
        checkFollowState();
    }

    private void srcollToOriginPostion() {
    }

    /**
     * Clears every pending handler message so the delayed hide cannot run after the screen is
     * gone, and resets the gift animator.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        UserPrefs.get(mActivity).release();
        if (null != mMessageAdapter) {
            mMessageAdapter.releaseEventBus();
        }
        if (mHandler != null) {
            mHandler.removeMessages(MSG_HIDE_GIFT_VIEW);
            mHandler.removeCallbacksAndMessages(null);
        }
        if (mGiftAnimator != null) {
            mGiftAnimator.reset();
        }
    }

    @Override
    protected void getIntentExtra() {
        super.getIntentExtra();
        // The room id defaults to -1 when the extra is missing, which makes the guard below finish
        // the activity.
        imUser = getIntent().getStringExtra("key_im_user");
        mNickName = getIntent().getStringExtra("key_im_nickname");
        mRoomId = getIntent().getLongExtra("key_room_id", -1);
        mLastMessageId = getIntent().getStringExtra("last_message_id");
        if (TextUtils.isEmpty(imUser) || mRoomId <= 0) {
            finish();
        }
    }
    /**
     * Only a non-null reply changes state; a failure leaves mIsChatAvailable, mChatTip and
     * needEcoin as they were. An available chat shows the send button and the normal hint;
     * otherwise the open_im button replaces it and the hint changes to the open-chat text.
     */
    private void requestChatPermission(String contact_number){
        ApiClient.with(mActivity).getIMPermission(CHAT_TYPE_SINGLE, contact_number, new ApiCallback<ChatIMEntity>() {
            @Override
            public void onSuccess(ChatIMEntity result) {
                if (null != result) {
                    mIsChatAvailable = result.isAvailable();
                    mChatTip = result.getReason();
                    needEcoin = result.getNeedEcoin();
                    if (mIsChatAvailable) {
                        mButtonSend.setVisibility(View.VISIBLE);
                        mBtnIm.setVisibility(View.GONE);
                        mEtChatMsg.setHint(R.string.chat_txt_input_notice);
                    } else {
                        mButtonSend.setVisibility(View.GONE);
                        mBtnIm.setVisibility(View.VISIBLE);
                        mEtChatMsg.setHint(R.string.open_im_chat);
                    }
                }
            }

            @Override
            public void onFailure(String reason) {

            }
        });

    }

    protected void initViews() {
        setLightStatusBar();
        setStatusBarColor(R.color.white);
        if (!TextUtils.isEmpty(mNickName)) {
            mTvTitle.setText(mNickName);
        }
        mIvTitleFun.setImageResource(R.drawable.icon_chat_user_data);
        mIvTitleFun.setVisibility(View.VISIBLE);

        // On the first touch of the list or content area this closes the keyboard and moves focus
        // to the list. It returns false so the touch still reaches the list and scrolling works.
        View.OnTouchListener touchListener = new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    closeSoftwareKeyboard();
                    if (mRvMsgList != null) {
                        mRvMsgList.requestFocus();
                    }
                }
                return false;
            }
        };

        mRvMsgList.setOnTouchListener(touchListener);
        mFlContentLayout.setOnTouchListener(touchListener);

        mEtChatMsg.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // The list and its adapter must exist before loadMessageData runs, because loading adds
        // items to mMessageAdapter straight away.
        initMessageList();
        initExtraMessageList();
        loadMessageData();
    }

    /**
     * Hides the follow bar when the peer is already followed. It also stores the peer's account
     * name and avatar for the share dialog and gift requests.
     */
    private void checkFollowState() {
        //get followed state
        ApiClient.getUserSimple(this, "", imUser, new f<UserSimpleEntity>() {
            @Override
            public void onSuccess(Response<UserSimpleEntity> response) {
                UserSimpleEntity entity = response.body();
                if (entity != null) {
                    if (entity.isFollowed()) {
                        mLlFollowContainer.setVisibility(View.GONE);
                    } else {
                        mLlFollowContainer.setVisibility(View.VISIBLE);
                    }
                    //好友主播号
                    imName = entity.getName();
                    //头像路径
                    imLogoUrl = entity.getLogoUrl();
                    // Guard and fans options are requested by account name, so both requests are
                    // skipped when the reply has no name.
                    if (!TextUtils.isEmpty(imName)) {
                        getGuardInfo();
                        getFansGroupOptions();
                    }
                    //设置动画中主播昵称
                    mGiftPagerView.setAnchorNick(entity.getNickname());

                    // Caches the peer only when both name and nickname are present. The title
                    // button, follow button, avatar click and permission refresh all read this
                    // cache.
                    if (!TextUtils.isEmpty(entity.getName()) && !TextUtils.isEmpty(entity.getNickname())) {
                        ChatUserEntity chatUserEntity = new ChatUserEntity();
                        chatUserEntity.setImUser(imUser);
                        chatUserEntity.setNickname(entity.getNickname());
                        chatUserEntity.setNumber(entity.getName());
                        chatUserEntity.setLogourl(entity.getLogoUrl());
                        ChatUserUtil.saveUserinfoToCache(chatUserEntity);
                    }
                }
            }
        });
    }

    /**
     * A loading dialog is shown when the request starts and dismissed in onFinish; onLotusError
     * dismisses it as well. The follow bar is hidden only when the reply data is true.
     */
    private void requestFollowUser(String contact_number) {
        ApiClient.followUser(mActivity, contact_number, "", new f<DataEntity>() {
            @Override
            public void onStart(Request<DataEntity, ? extends Request> request) {
                super.onStart(request);
                showLoadingDialog("", false, false);
            }

            @Override
            public void onSuccess(Response<DataEntity> response) {
                DataEntity dataEntity = response.body();
                if (null == dataEntity || isFinishing()) {
                    return;
                }
                if (dataEntity.getData()) {
                    ToastUtils.show(mActivity, getString(R.string.contact_friend_followed));
                    mLlFollowContainer.setVisibility(View.GONE);
                }
            }

            @Override
            public void onError(Response<DataEntity> response) {
                super.onError(response);
                ToastUtils.show(mActivity, getString(R.string.msg_network_bad));
            }

            @Override
            public void onLotusError(int code, String message) {
                super.onLotusError(code, message);
                ToastUtils.show(mActivity, message);
                dismissLoadingDialog();
            }

            @Override
            public void onFinish() {
                super.onFinish();
                dismissLoadingDialog();
            }
        });
    }

    private void initMessageList() {
        mMessageAdapter = new MessageRvAdapter(mActivity);
        mMessageAdapter.setOnChatItemClickListener(mOnChatItemClickListener);
        final LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mActivity);
        // Stacking from the end keeps a short conversation at the bottom, next to the input bar.
        linearLayoutManager.setStackFromEnd(true);
        mRvMsgList.setLayoutManager(linearLayoutManager);
        mRvMsgList.setAdapter(mMessageAdapter);
        mRvMsgList.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // The last item gets half the gap on top and the full gap below, the first gets
                // the reverse, and middle items get half on both sides. With a single item,
                // position 0 is also the last, so the first branch applies: 5 dp on top and 10 dp
                // below.
                int offset = DimenUtils.dp2px(mActivity, 10);

                int position = parent.getChildAdapterPosition(view);
                if (position == parent.getAdapter().getItemCount() - 1) {
                    outRect.top = offset / 2;
                    outRect.bottom = offset;
                } else if (position == 0) {
                    outRect.top = offset;
                    outRect.bottom = offset / 2;
                } else {
                    outRect.bottom = outRect.top = offset / 2;
                }
            }
        });
        // Each pull loads the next older cached block, one index lower, and inserts it at the head
        // of the list. Once localIndex is 0, nothing more is loaded, but g() is still called on
        // the layout.
        smartRefreshLayout.a(new com.scwang.smartrefresh.layout.old.c.c() {
            @Override
            public void onRefresh(j refreshLayout) {
                if (localIndex > 0) {
                    localIndex--;
                    List<ChatMessageEntity> offsetList = ChatUtil.getPrivateChatMessageOffset(mRoomId, localIndex);
                    mMessageAdapter.insertToHeaderList(offsetList);
                }
                smartRefreshLayout.g();

            }
        });
    }

    private void initExtraMessageList() {
        mRvSendExtraList.setLayoutManager(new LinearLayoutManager(mActivity, LinearLayoutManager.HORIZONTAL, false));
        mRvSendExtraList.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // Same spacing scheme horizontally with a 15 dp gap. Half of the pixel value is
                // taken by integer division, so an odd pixel count loses one pixel on the inner
                // sides.
                final int offset = DimenUtils.dp2px(mActivity, 15);
                int position = parent.getChildAdapterPosition(view);
                if (position == 0) {
                    outRect.left = offset;
                    outRect.right = offset / 2;
                } else if (position == parent.getAdapter().getItemCount() - 1) {
                    outRect.left = offset /2;
                    outRect.right = offset;
                } else {
                    outRect.right = outRect.left = offset / 2;
                }
            }
        });
        mExtraMessageRvAdapter = new SendExtraMessageRvAdapter(mActivity);
        mRvSendExtraList.setAdapter(mExtraMessageRvAdapter);
        mExtraMessageRvAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener<ChatSendExtra>() {
            @Override
            public void onItemClick(BaseViewHolder baseViewHolder, ChatSendExtra data, int position) {
                // Red envelope (1), gift (5) and transfer (4) open without the permission check.
                // Any other type must pass mIsChatAvailable first, and then 2 opens the image
                // picker and 3 the video picker.
                if (data != null) {
                    if (1 == data.getType()) {
                        Intent intent = new Intent(mActivity, CreateRedEnvelopActivity.class);
                        intent.putExtra("chatType", CHAT_TYPE_SINGLE);
                        startActivityForResult(intent, REQUEST_CODE_CHAT_RED_PACK);

                    } else if (5 == data.getType()) {
                        mllGiftTool.setVisibility(View.VISIBLE);
                    } else if (4 == data.getType()) {
                        // The transfer dialog is built once for this peer and reused on later
                        // taps.
                        if (mTransferAccountDialog == null) {
                            mTransferAccountDialog = new ChatTransferAccountDialog(mActivity, imUser);
                        }
                        mTransferAccountDialog.show();
                    } else {
                        if (!mIsChatAvailable) {
                            if (!TextUtils.isEmpty(mChatTip)) {
                                ToastUtils.show(mActivity, mChatTip);
                            } else {
                                ToastUtils.show(mActivity, R.string.cant_send_mg_not_permission);
                            }
                            return;
                        }
                        if (2 == data.getType()) {
                            Intent intent = new Intent(mActivity, ChatSelectImageActivity.class);
                            startActivityForResult(intent, REQUEST_CODE_CHAT_IMAGE);

                        } else if (3 == data.getType()) {
                            Intent intent = new Intent(mActivity, ChatSelectVideoActivity.class);
                            startActivityForResult(intent, REQUEST_CODE_CHAT_VIDEO);
                        }
                    }
                }

            }
        });

        // The image and gift entries are always listed. Red envelope and transfer appear only when
        // their preference keys hold a non-empty value.
        List<ChatSendExtra> list = new ArrayList<>();
        list.add(new ChatSendExtra(getString(R.string.txt_image), 2));
        String redPackKey = UserPrefs.get(this).getString("KEY_CHAT_HB", null);
        String transferKey = UserPrefs.get(this).getString("KEY_CHAT_ZZ", null);
        if (!TextUtils.isEmpty(redPackKey)) {
            list.add(new ChatSendExtra(getString(R.string.red_pack), 1));
        }
        if (!TextUtils.isEmpty(transferKey)) {
            list.add(new ChatSendExtra(getString(R.string.transfer_account), 4));
        }

        list.add(new ChatSendExtra(getString(R.string.gift), 5));
        mExtraMessageRvAdapter.setList(list);
    }

    /**
     * Removes, in place, every fetched message that ChatUtil reports as already cached in this
     * room, so saving and appending the list does not duplicate entries.
     */
    private void clearRepeatData(List<ChatMessageEntity> list) {
        if (list != null && list.size() > 0) {
            Iterator<ChatMessageEntity> iterator = list.iterator();
            while (iterator.hasNext()) {
                if (ChatUtil.isMessageCacheExists(iterator.next(), mRoomId)) {
                    iterator.remove();

                }
            }
        }
    }

    /**
     * Shows the newest cached block first, then asks the server for messages after mLastMessageId
     * and appends them. With 45 cached messages, localIndex becomes (45 - 1) / 20 = 2; pulling
     * down then loads blocks 1 and 0.
     */
    private void loadMessageData() {
        int localCount = ChatUtil.getPrivateChatMessageCount(mRoomId);
        LogUtils.print("cai=localCount", localCount + "");
        String localLastServerId = "";
        if (localCount > 0) {
            localIndex = (localCount - 1) / 20;

            List<ChatMessageEntity> localMessageList = ChatUtil.getPrivateChatMessageOffset(mRoomId, localIndex);
            if (localMessageList.size() > 0) {
                mMessageAdapter.addList(localMessageList);
                scrollToNewPosition();
                // Changes only the in-memory entities; nothing here writes the new state back to
                // the database.
                for (ChatMessageEntity entity : localMessageList) {
                    if (entity.getSend_state() == 19) {
                        entity.setSend_state(16);
                    }
                }
                localLastServerId = getHistoryMessageId(localMessageList);
                LogUtils.print("cai==MessId=", mLastMessageId + "==" + localLastServerId);
                // An id passed in the intent wins over the cached one; the cached id is used only
                // when the intent gave none.
                if (TextUtils.isEmpty(mLastMessageId)) {
                    mLastMessageId = localLastServerId;
                }
            } else {
                mLastMessageId = "0";
            }


        }
        // Copied into a final local so the callback can compare it with mLastMessageId after the
        // request returns.
        final String finalLocalLastServerId = localLastServerId;
        OkGo.get(ApiUrls.PRIVATE_LETTER_LIST).tag(this)
                .params("lastMessageId", mLastMessageId)
                .params("sender", imUser)
                .execute(new e<PrivateLetterResultEntity>() {
                    @Override
                    public void onSuccess(Response<PrivateLetterResultEntity> response) {
                        PrivateLetterResultEntity result = response.body();
                        if (isFinishing() || result == null || result.getRetinfo() == null) {
                            return;
                        }
                        List<ChatMessageEntity> messageList = ChatUtil.getChatMessageEntityFromPrivateLetter(result.getRetinfo().getMessages(), mRoomId);
                        // Dedupes only when the requested id is below the newest cached id. For
                        // example, intent id "100" with cached id 120 fetches messages that may
                        // already be cached, so they are filtered. When both ids are equal, the
                        // fetched list is saved as is.
                        long serverId = AmountUtils.toLong(finalLocalLastServerId);
                        long localServerId = AmountUtils.toLong(mLastMessageId);
                        if (localServerId < serverId) {
                            clearRepeatData(messageList);
                        }
                        ChatUtil.saveChatMessageList(messageList);
                        mMessageAdapter.addList(messageList);
                        scrollToNewPosition();
                    }
                });
    }

    /**
     * Scans from the newest entry back to the first one with a server id. For ids [101, 102, 0] it
     * returns "102", skipping the unsent local entry, and it returns "0" for a null or empty list
     * or when no entry has an id.
     */
    private String getHistoryMessageId(List<ChatMessageEntity> list) {
        if (list != null && list.size() > 0) {
            for (int i = list.size() - 1; i >= 0; i--) {
                ChatMessageEntity message = list.get(i);

                if (message.getServer_id() != 0) {
                    return String.valueOf(message.getServer_id());
                }

            }
        }
        return "0";
    }

    @Override
    @OnClick({R.id.iv_common_back, R.id.iv_title_fun, R.id.bt_chat_msg_send, R.id.bt_chat_extra_send, R.id.chat_follow_btn
            , R.id.ll_gift_tool,R.id.burst_lucky_gift_ll,R.id.open_im})
    public void onViewClick(View view) {
        if (R.id.iv_common_back == view.getId()) {
            finish();
        }
        if (R.id.iv_title_fun == view.getId()) {
            ChatUserEntity entity = ChatUserUtil.getChatUserinfo(imUser);
            if (null != entity) {
                Intent intent = new Intent();
                intent.setClass(getApplicationContext(), UserCenterActivity.class);
                intent.putExtra("extra_user_id", entity.getNumber());
                startActivity(intent);
            }
        }
        if (R.id.bt_chat_msg_send == view.getId()) {
            String messageText = mEtChatMsg.getText().toString();
            // Empty text is refused with a toast. Non-empty text is sent only when the chat is
            // available; otherwise the server's reason is shown, or a generic text when there is
            // none.
            if (TextUtils.isEmpty(messageText)) {
                ToastUtils.show(mActivity, mActivity.getString(R.string.live_chat_message_null));
            } else {
                if (mIsChatAvailable) {
                    sendMessageText(messageText);
                } else {
                    if (!TextUtils.isEmpty(mChatTip)) {
                        ToastUtils.show(mActivity, mChatTip);
                    } else {
                        ToastUtils.show(mActivity, R.string.cant_send_mg_not_permission);
                    }
                }
            }
        }


        if (R.id.bt_chat_extra_send == view.getId()) {
            // The keyboard is closed before the extra panel is toggled, so the two do not both
            // take screen space.
            closeSoftwareKeyboard();
            if (mFlExtra.getVisibility() == View.VISIBLE) {
                mFlExtra.setVisibility(View.GONE);
            } else {
                mFlExtra.setVisibility(View.VISIBLE);
            }
        }
        if (R.id.chat_follow_btn == view.getId()) {
            ChatUserEntity entity = ChatUserUtil.getChatUserinfo(imUser);
            if (null != entity) {
                requestFollowUser(entity.getNumber());
            }
        }

        if (R.id.ll_gift_tool == view.getId()) {
            mllGiftTool.setVisibility(View.INVISIBLE);
        }
        // Sends mNumber gifts of the current mode, shows the bubble count, and restarts the
        // five-second hide timer, so repeated taps keep the controls on screen.
        if(R.id.burst_lucky_gift_ll == view.getId()) {
            int count = mNumber;
            bubbleFigureView.show(count, 2000);
            mGiftPagerView.sendGift2(count, mGiftType);
            mHandler.removeMessages(MSG_HIDE_GIFT_VIEW);
            mHandler.sendEmptyMessageDelayed(MSG_HIDE_GIFT_VIEW, GIFT_VIEW_HIDE_DELAY_MS);
            hideGiftButton();
        }

        if(R.id.open_im == view.getId()) {
            // The dialog is built once. Confirming it opens the gift panel, and each tap shows it
            // with the latest needEcoin.
            if(openChatDialog == null) {
                openChatDialog = new OpenChatDialog(mActivity, new OpenChatDialog.OnConfirmListener() {
                    @Override
                    public void onConfirm() {
                        mllGiftTool.setVisibility(View.VISIBLE);
                    }
                });
            }
            openChatDialog.show(needEcoin);
        }
    }

    /**
     * Hides the keyboard only when a view has focus and the input manager is active. Any exception
     * is ignored so closing the keyboard never crashes the screen.
     */
    public void closeSoftwareKeyboard() {
        try {
            InputMethodManager yyGoodInputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            if (yyGoodInputManager != null) {
                if (getCurrentFocus() != null && yyGoodInputManager.isActive()) {
                    yyGoodInputManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                            InputMethodManager.HIDE_NOT_ALWAYS);
                }
            }
        } catch (Exception e) {
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are handled only for RESULT_OK, so a cancelled picker sends nothing.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == REQUEST_CODE_CHAT_RED_PACK) {
                // The red envelope result is mapped into the chat format, using its code as
                // content, its value as price and its name as title, with type fixed to 1.
                ChatRedPackEntity chatRedPackEntity = (ChatRedPackEntity) data.getSerializableExtra("redBean");
                if (null != chatRedPackEntity) {
                    ChatRedDevelopEntity entity = new ChatRedDevelopEntity();
                    entity.setContent(chatRedPackEntity.getCode());
                    entity.setPrice(chatRedPackEntity.getValue());
                    entity.setType(1);
                    entity.setTitle(chatRedPackEntity.getName());
                    sendMessageRedEnvelop(entity);
                }
            }

            if (requestCode == REQUEST_CODE_CHAT_IMAGE) {
                // Image and video results share the "ChatMediaEntity" extra and differ only in the
                // content type passed on: "1" for images and "4" for videos.
                Serializable s = data.getSerializableExtra("ChatMediaEntity");
                if (null != s) {
                    if (s instanceof ChatMediaEntity) {
                        sendMessageMedia((ChatMediaEntity) s, "1");
                    }
                }
            }
            if (requestCode == REQUEST_CODE_CHAT_VIDEO) {
                Serializable s = data.getSerializableExtra("ChatMediaEntity");
                if (null != s) {
                    if (s instanceof ChatMediaEntity) {
                        sendMessageMedia((ChatMediaEntity) s, "4");
                    }
                }
            }
        }

    }

    /**
     * Adds the message to the list with state 18 before the request, so it shows at once.
     * sendMessage later sets 16 on success or 17 on failure and saves it. The time is in whole
     * seconds: 1234567 ms becomes "1234".
     */
    private void sendMessageText(String messageText) {
        ChatMessageEntity message = getDefaultMessage();
        message.setMessage_type("2");
        message.setMessage_content_type("0");
        message.setMessage_content(messageText);
        message.setSend_state(18);
        message.setMessage_send_time(System.currentTimeMillis() / 1000 + "");

        mMessageAdapter.addItem(message);
        scrollToNewPosition();
        mEtChatMsg.setText("");
        sendMessage(message);
    }

    /**
     * Reuses an existing entity as is, including its stored content and type, so only the list
     * insert and the send are repeated.
     */
    private void sendMessageGift(ChatMessageEntity message) {
        mMessageAdapter.addItem(message);
        scrollToNewPosition();
        mEtChatMsg.setText("");
        sendMessage(message);
    }

    private void sendMessageRedEnvelop(ChatRedDevelopEntity entity) {
        ChatMessageEntity message = getDefaultMessage();
        message.setMessage_type("2");
        message.setMessage_content_type("2");
        message.setMessage_content(JsonUtils.toJson(entity));
        message.setSend_state(18);
        message.setMessage_send_time(System.currentTimeMillis() / 1000 + "");

        mMessageAdapter.addItem(message);
        scrollToNewPosition();
        mEtChatMsg.setText("");
        sendMessage(message);
    }

    /**
     * The picker entity is wrapped in ChatMediaBean before being turned into JSON, and that JSON
     * becomes the message content.
     */
    private void sendMessageMedia(ChatMediaEntity entity, String type) {
        ChatMessageEntity message = getDefaultMessage();
        message.setMessage_type("2");
        message.setMessage_content_type(type);
        message.setMessage_content(JsonUtils.toJson(new ChatMediaBean(entity)));
        message.setSend_state(18);
        message.setMessage_send_time(System.currentTimeMillis() / 1000 + "");

        mMessageAdapter.addItem(message);
        scrollToNewPosition();
        mEtChatMsg.setText("");
        sendMessage(message);
    }

    /**
     * The TreeMap keeps keys in ascending order, so the signature is built over a fixed key order.
     * The app signature is added to the map first, and the AES header value is then computed over
     * the map including it; swapping these steps changes the header.
     */
    private void sendMessage(final ChatMessageEntity message) {
        final DaoSession daoSession = YZBApplication.getDaoSession();

        Map<String, String> map = new TreeMap<>();
        map.put("sessionid", YZBApplication.getAppKey());
        map.put("sender", getIMUser());
        map.put("receiver", imUser);
        map.put("messageType", message.getMessage_type());
        map.put("messageContent", message.getMessage_content());
        map.put("messageContentType", message.getMessage_content_type());
        map.put("signature", SignatureUtil.getAppSignature(map));
        String signature = SignatureUtil.getAesSignature(map);

        OkGo.post(ApiUrls.SEND_MESSAGE).tag(this)
                .headers("req", signature)
                .params(map)
                .execute(new e<SendMsgResultEntity>() {
                    @Override
                    public void onSuccess(Response<SendMsgResultEntity> response) {
                        SendMsgResultEntity result = response.body();
                        if (isFinishing() || result == null) {
                            return;
                        }
                        // Only "ok" with a result body marks the message sent: it stores the
                        // server id and state 16, then saves it. An "ok" reply without a body
                        // leaves the message unchanged.
                        if ("ok".equals(result.getRetval())) {
                            SendMsgResult resultinfo = result.getRetinfo();
                            if (resultinfo != null) {
                                message.setSend_state(16);
                                message.setServer_id(resultinfo.getMessageId());

                                daoSession.getChatMessageEntityDao().save(message);
                                mMessageAdapter.notifyDataSetChanged();
                            }
                        } else if ("E_SENSITIVE_WORDS".equals(result.getRetval())) {
                            ToastUtils.show(mActivity, getString(R.string.chat_str_msg_sensitive));
                            sendMessageFaild(daoSession, message);
                        } else {
                            sendMessageFaild(daoSession, message);
                        }
                    }

                    @Override
                    public void onError(Response<SendMsgResultEntity> response) {
                        super.onError(response);
                        sendMessageFaild(daoSession, message);
                    }

                    @Override
                    public void onFinish() {
                        // Runs after both success and error, so the list ends on the newest item
                        // whatever state the message ended in.
                        super.onFinish();
                        scrollToNewPosition();
                    }
                });
    }


    /**
     * Stores state 17 for the message and saves it, so the failure survives a reload. The
     * long-press resend option then deletes and resends it.
     */
    private void sendMessageFaild(DaoSession daoSession, ChatMessageEntity message) {
        message.setSend_state(17);
        daoSession.getChatMessageEntityDao().save(message);
        mMessageAdapter.notifyDataSetChanged();
    }


    private ChatMessageEntity getLastTimeSection() {
        for (int i = mMessageAdapter.getItemCount() - 1; i >= 0; i--) {
            ChatMessageEntity entity = mMessageAdapter.getList().get(i);
            if (!TextUtils.isEmpty(entity.getTime_section())) {
                return entity;
            }
        }
        return null;
    }

    private ChatMessageEntity getDefaultMessage() {
        ChatMessageEntity message = new ChatMessageEntity();
        message.setBy_self(true);
        message.setChat_room_id(mRoomId);
        message.setSender_imuser(YZBApplication.getImUserId());
        message.setReceiver_imuser(imUser);
        return message;
    }

    /**
     * Posts an EventBusMessage with what code 10 each time the screen is paused.
     */
    @Override
    protected void onPause() {
        super.onPause();
        EventBus.getDefault().post(new EventBusMessage(10));
    }

    /**
     * Creates mHandler, which the gift callbacks and burst button use. It must run before any of
     * them, because actionGiftButton and the burst click use the handler without a null check.
     */
    private void initGiftView() {
        if (mllGiftTool != null) {
            mllGiftTool.setVisibility(View.INVISIBLE);
        }
        mGiftPagerView.setLoadType(4);
        mGiftAnimator = new GiftPresenter(mAnimatorFlNotification, null);
        mHandler = new MyHandler(this);
        mGiftPagerView.setOnViewClickListener(mOnGiftSendCallBack);
        //初始化礼物数量
        initGiftQuantity();
    }
    /**
     * 点击空白位置让礼物框架隐藏
     */
    private void initGiftQuantity() {
        // Consumes every touch on the gift panel background and hides the panel, so touches do not
        // pass through to the chat below.
        mllGiftTool.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                mllGiftTool.setVisibility(View.INVISIBLE);
                return true;
            }
        });
        // Quantity options come from a comma-separated preference, with a self-input entry added
        // at the end. The reversed vertical layout draws the first item at the bottom, so the
        // self-input entry appears at the top.
        String sendText = UserPrefs.get(this).get("key_param_goods_send_quantity");
        List<String> list = NumberFormatUtils.split(sendText, ",");
        list.add(getString(R.string.self_input));
        mGiftQuantityRcvAdapter = new StringAdapter(this, list);
        mRcvGiftQuantity.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, true));
        mRcvGiftQuantity.setAdapter(mGiftQuantityRcvAdapter);
        mGiftQuantityRcvAdapter.setOnItemClickListener(new BaseListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                if (position < mGiftQuantityRcvAdapter.getItemCount()) {
                    String string = mGiftQuantityRcvAdapter.getDataList().get(position);
                    if (getString(R.string.self_input).equals(string)) {
                        showInputDialog();
                    } else  {
                        // A non-numeric entry falls back to the value 1. For example, "10" sets
                        // mNumber to 10 in LIANSONG mode, and "1" keeps NORMAL mode.
                        int count = NumberFormatUtils.parseInt(string, 1);
                        mBurstSendGiftText.setText(getResources().getText(R.string.send_continuous));
                        mSendGiftCountText.setText(count+"");
                        if (count > 1) {
                            actionGiftButton(false,count,EXTRA_LIVE_GIFT_TYPE_LIANSONG);
                        } else {
                            actionGiftButton(false,count,EXTRA_LIVE_GIFT_TYPE_NORMAL);
                        }
                    }
                    hideGiftButton();
                }
            }
        });
    }

    /**
     * The hide timer is stopped while the input dialog is open. On dismiss it is armed again only
     * if no hide message is already pending, so it is not queued twice.
     */
    private void showInputDialog() {
        mHandler.removeMessages(MSG_HIDE_GIFT_VIEW);
        DialogUtils2.showGiftCountInput(this, new DialogUtils2.GiftCountListener() {
            @Override
            public void submit(String result) {
                int count = NumberFormatUtils.parseInt(result, 1);
                // Inputs of 1 or less, including 0, negative numbers and unparsable text, are
                // treated as a single NORMAL gift.
                if (count <= 1) {
                    mBurstSendGiftText.setText(getResources().getText(R.string.send_continuous));
                    mSendGiftCountText.setText(1+"");
                    actionGiftButton(false,1,EXTRA_LIVE_GIFT_TYPE_NORMAL);
                } else {
                    mBurstSendGiftText.setText(getResources().getText(R.string.send_continuous));
                    mSendGiftCountText.setText(count+"");
                    actionGiftButton(false,count,EXTRA_LIVE_GIFT_TYPE_LIANSONG);
                }
            }
            @Override
            public void dismiss() {
                if (!mHandler.hasMessages(MSG_HIDE_GIFT_VIEW)) {
                    mHandler.sendEmptyMessageDelayed(MSG_HIDE_GIFT_VIEW, GIFT_VIEW_HIDE_DELAY_MS);
                }
            }
        });
    }

    /**
     * isBurst is not read. The count and mode are stored, and the hide timer restarts from five
     * seconds.
     */
    private void actionGiftButton(boolean isBurst, int number, String giftType) {
        mNumber = number;
        mGiftType = giftType;
        mHandler.removeMessages(MSG_HIDE_GIFT_VIEW);
        mHandler.sendEmptyMessageDelayed(MSG_HIDE_GIFT_VIEW, GIFT_VIEW_HIDE_DELAY_MS);
    }

    /**
     * 隐藏爆礼物按钮
     * */
    private void hideGiftButton() {
        mRcvGiftQuantity.setVisibility(View.INVISIBLE);
    }

    private GiftPagerView.GiftActionListener mOnGiftSendCallBack = new GiftPagerView.GiftActionListener() {
        @Override
        public void sendGift(final ChatGiftEntity data, final String index, final int count) {
            // Sends the gift to the server by account name and IM ids; the count is taken from
            // data.getGcnt(), not from the count argument.
            Map<String, String> map = new HashMap<>();
            map.put("goodsId", data.gdid + "");
            map.put("vid", imName);
            map.put("name", imName);
            map.put("number", data.getGcnt() + "");
            map.put("type","2");
            map.put("sender", YZBApplication.getImUserId());
            map.put("receiver", imUser);
            OkGo.post(ApiUrls.SEND_GIFT).tag(this).params(map)
                    .execute(new g<MyAssetEntity>() {
                        @Override
                        public void onSuccess(Response<MyAssetEntity> response) {
                            MyAssetEntity result = response.body();
                            if (isFinishing() || result == null) {
                                return;
                            }
                            // The returned balances are stored in preferences before refreshing,
                            // so refreshAccountText shows the new amounts.
                            UserPrefs.get(mActivity).put("key_param_asset_barley_account", result.getBarley());
                            UserPrefs.get(mActivity).put("key_param_asset_e_coin_account", result.getEcoin());
                            mGiftPagerView.refreshAccountText();

                            mGiftPagerView.resetSendCount();

                            // More than one gift plays the REMOTELIANSONG animation; a single gift
                            // plays NORMAL.
                            String type = data.getGcnt() > 1 ? EXTRA_LIVE_GIFT_TYPE_REMOTELIANSONG : EXTRA_LIVE_GIFT_TYPE_NORMAL;
                            try {
                                mGiftAnimator.sendGiftRepeated(data, type, data.getGcnt());
                            } catch (FileNotFoundException e) {
                                e.printStackTrace();
                            }
                            getFansGroupOptions();
                            // After a gift is sent while the chat is locked, permission is
                            // requested again, so the input bar switches as soon as the server
                            // allows chatting.
                            if(!mIsChatAvailable) {
                                ChatUserEntity chatUserinfo = ChatUserUtil.getChatUserinfo(imUser);
                                if(chatUserinfo != null) {
                                    requestChatPermission(chatUserinfo.getNumber());
                                }
                            }

                        }

                        @Override
                        protected boolean enableErrorToast() {
                            return true;
                        }
                    });
        }

        @Override
        public void onUpdateView(GoodsEntity goodsBean) {
            //礼物布局点击回调
            mllGiftTool.setVisibility(View.INVISIBLE);
            // Picking a gift resets the mode to NORMAL and the count to 1 and shows the send
            // controls. The quantity list is hidden for items whose anitype is 4, and the hide
            // timer is armed.
            mGiftType = EXTRA_LIVE_GIFT_TYPE_NORMAL;
            mNumber = 1;
            mSendGiftContainer.setVisibility(View.VISIBLE);
            mBurstSendGiftLayout.setVisibility(View.VISIBLE);
            if(goodsBean!= null && goodsBean.getAnitype() != 4) {
                mRcvGiftQuantity.setVisibility(View.VISIBLE);
            }
            if(mHandler != null)
                mHandler.sendEmptyMessageDelayed(MSG_HIDE_GIFT_VIEW, GIFT_VIEW_HIDE_DELAY_MS);
        }

        @Override
        public void onNameChanged(String name) {
        }

        @Override
        public void hideGiftBurst() {
            // Both hide callbacks arm the timer only when none is pending, so an active countdown
            // is not extended.
            if (mHandler != null && !mHandler.hasMessages(MSG_HIDE_GIFT_VIEW)) {
                mHandler.sendEmptyMessageDelayed(MSG_HIDE_GIFT_VIEW, GIFT_VIEW_HIDE_DELAY_MS);
            }
        }

        @Override
        public void hideRedPackBurst() {
            if (mHandler != null && !mHandler.hasMessages(MSG_HIDE_GIFT_VIEW)) {
                mHandler.sendEmptyMessageDelayed(MSG_HIDE_GIFT_VIEW, GIFT_VIEW_HIDE_DELAY_MS);
            }
        }

        @Override
        public void sendBurstNotification(ChatGiftEntity data, String type, int count) {

        }

        public void sendBurstGift(ChatGiftEntity giftEntity, String giftType, int currentCount) {

        }

        @Override
        public void onBurstCountChanged(int count, ChatGiftEntity data, String type, int currentCount) {

        }

        @Override
        public void onLuckSingleShuaEnd(ChatGiftEntity giftEntity, String giftType, int currentCount) {

        }
    };

    /**
     * Keeps one mGuardOptions object and replaces its list on each reply, then passes it to the
     * gift panel.
     */
    public void getGuardInfo() {
        ApiClient.getGuardOptions(this, imName, new f<GuardOptionsEntity>() {
            @Override
            public void onSuccess(Response<GuardOptionsEntity> response) {
                GuardOptionsEntity result = response.body();
                if (null != result) {
                    if (null == mGuardOptions) {
                        mGuardOptions = new GuardOptionsEntity();
                    }
                    mGuardOptions.setList(result.getList());
                    mGiftPagerView.setmGuardOptions(mGuardOptions);
                }
            }
        });

    }

    /**
     * The gift panel is updated only when the reply has a non-empty cost list, so an empty reply
     * keeps the previous fans options.
     */
    private void getFansGroupOptions(){
        Map<String, String> params=new HashMap<>();
        params.put("anchorName", imName);
        ApiClient.getFansOptions(this, params, new f<FansOptionsEntity>() {
            @Override
            public void onSuccess(Response<FansOptionsEntity> response) {
                FansOptionsEntity entity = response.body();
                if(null != entity && null != entity.getCostList() && entity.getCostList().size() > 0) {
                    //粉丝团信息
                    mGiftPagerView.setFansOptions(entity.getCostList(),entity.getFid());

                }
            }
        });
    }

    /**
     * A static class with a SoftReference, so pending delayed messages do not keep a strong
     * reference to the activity. A message for a cleared or finishing activity is dropped.
     */
    protected static class MyHandler extends Handler {
        private SoftReference<SingleChatActivity> softReference;

        public MyHandler(SingleChatActivity activity) {
            softReference = new SoftReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            SingleChatActivity activity = softReference.get();
            if (activity == null || activity.isFinishing()) {
                return;
            }
            // Resets the burst controls to their idle state: the count text shows the click
            // prompt, the send container is hidden, the panel's send button returns, and the count
            // goes back to 1.
            if (msg.what == MSG_HIDE_GIFT_VIEW) {
                if(activity.mSendGiftCountText != null) {
                    activity.mSendGiftCountText.setText(activity.getString(R.string.click_me));
                }
                if(activity.mSendGiftContainer != null){
                    activity.mSendGiftContainer.setVisibility(View.GONE);
                }
                if (activity.mGiftPagerView != null) {
                    activity.mGiftPagerView.setSendButtonVisible(true);
                }
                activity.mNumber = 1;
            }
        }
    }
}
