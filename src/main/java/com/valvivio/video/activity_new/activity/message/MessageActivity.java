package com.valvivio.video.activity_new.activity.message;

import android.app.Activity;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;
import androidx.legacy.widget.Space;
import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.BindView;
import butterknife.OnClick;

import com.ccvideo.R;
import com.brivatix.sdk.im.ImClient;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okgo.request.PostRequest;
import com.meiqia.core.b.f;
import com.meiqia.meiqiasdk.util.MQConfig;
import com.scwang.smartrefresh.layout.old.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.old.a.j;
import com.scwang.smartrefresh.layout.old.c.c;
import com.yanzhenjie.recyclerview.OnItemClickListener;
import com.yanzhenjie.recyclerview.OnItemMenuClickListener;
import com.yanzhenjie.recyclerview.SwipeMenu;
import com.yanzhenjie.recyclerview.SwipeMenuBridge;
import com.yanzhenjie.recyclerview.SwipeMenuCreator;
import com.yanzhenjie.recyclerview.SwipeMenuItem;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;
import com.valvivio.video.activity_new.activity.NotificationTrendActivity;
import com.valvivio.video.activity_new.base.BaseInjectActivity;
import com.valvivio.video.activity_new.dialog.ClearUnreadDialog;
import com.valvivio.video.activity_new.item.MessageAdapter;
import com.valvivio.video.app.YZBApplication;
import com.valvivio.video.base.BaseActivity;
import com.valvivio.video.bean.NewMessageGroupEntityArray;
import com.valvivio.video.bean.chat.PrivateLetter;
import com.valvivio.video.bean.eventbus.EventBusMessage;
import com.valvivio.video.bean.user.User;
import com.valvivio.video.chat_new.ChatRoomUtil;
import com.valvivio.video.chat_new.ChatUserUtil;
import com.valvivio.video.chat_new.ChatUtil;
import com.valvivio.video.chat_new.activity.SingleChatActivity;
import com.valvivio.video.chat_new.greendao.ChatMessageEntity;
import com.valvivio.video.chat_new.greendao.ChatUserEntity;
import com.valvivio.video.chat_new.greendao.DaoSession;
import com.valvivio.video.chat_new.object.entity.ChatSessionArray;
import com.valvivio.video.chat_new.object.entity.ChatSessionEntity;
import com.valvivio.video.chat_new.object.entity.PrivateLetterResultEntity;
import com.valvivio.video.net.ApiUrls;
import com.valvivio.video.net.AppConfigLoader;
import com.valvivio.video.net.JsonParser;
import com.valvivio.video.prefs.UserPrefs;
import com.valvivio.video.utils.ActivityState;
import com.valvivio.video.utils.DimenUtils;
import com.valvivio.video.utils.LogUtils;
import com.valvivio.video.utils.LogUtils2;
import com.valvivio.video.utils.NumberFormatUtils;
import com.valvivio.video.utils.ShareUtils;
import com.valvivio.video.utils.StatusBarUtils;
import com.valvivio.video.utils.ToastUtils;
import com.valvivio.video.view_new.EmptyLayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

import com.valvivio.video.utils.EventBusHelper;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MessageActivity extends BaseInjectActivity {
    @BindView(R.id.iv_common_back)
    AppCompatImageView commonBackBtn;
    @BindView(R.id.iv_title_clear)
    AppCompatImageView commonCleanBtn;
    @BindView(R.id.iv_title_friends)
    AppCompatImageView mFriends;
    @BindView(R.id.iv_title_fun)
    View mInviteFriends;

    @BindView(R.id.v_status_space)
    Space vStatusSpace;

    @BindView(R.id.tv_common_title)
    AppCompatTextView tvCommonTitle;

    @BindView(R.id.iv_title_msg)
    AppCompatImageView icMsgFlag;
    @BindView(R.id.double_click_tips)
    AppCompatTextView clickTips;
    @BindView(R.id.empty_layout)
    EmptyLayout emptyLayout;

    @BindView(R.id.fl_common_title)
    View commonTitleLayout;

    @BindView(com.scmagic.footish.R.id.smart_refresh_layout)
    SmartRefreshLayout mRefreshLayout;

    @BindView(com.scmagic.footish.R.id.recycler_view)
    SwipeRecyclerView mRecyclerView;

    private MessageAdapter messageAdapter;
    private List messageList;
    private UserPrefs prefs;

    private static long lastClickTime;
    private BaseActivity.SoftReferenceHandler handler;

    private boolean hasUnread;
    private ClearUnreadDialog clearDialog;

    private List<String> sessionIds;
    private LinearLayoutManager layoutManager;
    private int jumpIndex = 0;
    private List<Integer> unreadIndexes;
    private ImClient imClient;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_message;
    }

    @Override
    protected void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 3:
                clickTips.setVisibility(View.GONE);
                prefs.putBoolean("key_first_message", true);
                break;
        }
    }

    @Override
    protected void initView() {
        setStatusHeight(vStatusSpace);
        prefs = UserPrefs.getInstance(getApplicationContext());
        messageList = new ArrayList();
        unreadIndexes = new ArrayList<>();
        sessionIds = new ArrayList<>();
        imClient = ImClient.getInstance(getApplicationContext());
        imClient.init(getApplication(), "YOUR_IM_APP_KEY");

        messageAdapter = new MessageAdapter(this, mRecyclerView);
        tvCommonTitle.setText(R.string.tab_title_message);
        emptyLayout.setEmpty(R.drawable.ic_no_firends,
                getString(R.string.empty_no_data_title));
        mRefreshLayout.a(false);
        mRefreshLayout.b(false);
        if (!prefs.getBoolean("key_first_message", false)) {
            clickTips.setVisibility(View.VISIBLE);
            handler = new BaseActivity.SoftReferenceHandler<>(mActivity);
            Message message = Message.obtain();
            message.what = 3;
            handler.sendMessageDelayed(message, 2000);
        } else {
            clickTips.setVisibility(View.GONE);
        }
        layoutManager = new LinearLayoutManager(mActivity);
        mRecyclerView.setLayoutManager(layoutManager);
        mRefreshLayout.a(new c() {
            @Override
            public void onRefresh(j refreshLayout) {
                initData();
            }
        });

        uploadUserInfo();

        EventBusHelper.getInstance().register(this);
        mRecyclerView.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View itemView, int position) {

                if (position >= messageList.size()) {
                    return;
                }
                Object model = messageList.get(position);

                if (model instanceof NewMessageGroupEntityArray.MessageEntity) {
                    NewMessageGroupEntityArray.MessageEntity messageEntity = (NewMessageGroupEntityArray.MessageEntity) model;
                    messageEntity.setUnread(0);
                    if (messageEntity.getType() == 3) {
                        openMeiqiaChat();
                    } else if (messageEntity.getType() == 4) {
                        ShareUtils.showShare(mActivity);
                    } else if (messageEntity.getType() == 1) {
                        //新朋友入口
                        Intent intent = new Intent(mActivity,
                                NewFriendsActivity.class);
                        intent.putExtra("extra_message_group_id",
                                messageEntity.getGroupid());
                        intent.putExtra("extra_message_group_name",
                                messageEntity.getTitle());
                        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                        startActivity(intent);
                    } else if (messageEntity.getType() == 5) {
                        //动态消息入口
                        Intent intent = new Intent(mActivity,
                                NotificationTrendActivity.class);
                        intent.putExtra("extra_message_group_id",
                                messageEntity.getGroupid());
                        intent.putExtra("extra_message_group_name",
                                messageEntity.getTitle());
                        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                        startActivity(intent);
                    } else {
                        Intent intent = new Intent(mActivity,
                                SecretaryActivity.class);
                        intent.putExtra("extra_message_group_id",
                                messageEntity.getGroupid());
                        intent.putExtra("extra_message_group_name",
                                messageEntity.getTitle());
                        intent.putExtra("extra_message_group_icon",
                                messageEntity.getIcon());
                        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                        startActivity(intent);
                    }
                    EventBus.getDefault().post(new EventBusMessage(10));
                } else if (model instanceof PrivateLetter) {
                    PrivateLetter letter = (PrivateLetter) model;
                    if ("2".equals(letter.getMessageType())) {
                        long roomId = ChatRoomUtil.createOrQueryRoom(letter);
                        ChatMessageEntity message = ChatUtil.getLastMessageFromRoom(roomId);
                        if (message != null) {
                            if (message.getSend_state() == 19) {
                                message.setSend_state(16);
                                DaoSession daoSession = YZBApplication.getDaoSession();
                                if (daoSession != null) {
                                    daoSession.getChatMessageEntityDao().update(message);
                                }
                            }
                        }
                        ChatUtil.openChatRoomById(mActivity, letter.getImUser(),
                                letter.getLastMessageId());
                    } else {
                        ToastUtils.show(mActivity,
                                getString(R.string.chat_no_support));
                    }
                }
            }
        });
        mRecyclerView.setSwipeMenuCreator(new SwipeMenuCreator() {
            @Override
            public void onCreateMenu(SwipeMenu leftMenu, SwipeMenu rightMenu, int viewType) {
                if (viewType >= messageList.size()) {
                    return;
                }
                Object model = messageList.get(viewType);
                if (model instanceof PrivateLetter) {
                    PrivateLetter privateLetter = (PrivateLetter) model;
                    if ("2".equals(privateLetter.getMessageType())) {
                        if (privateLetter.getUnReadMessageCount() > 0) {
                            SwipeMenuItem unReadItem = new SwipeMenuItem(mActivity);
                            int unReadItemWidth;
                            unReadItemWidth = DimenUtils.dp2px(mActivity, 63);
                            unReadItem.setBackgroundColor(ContextCompat.getColor(mActivity, R.color.message_un_read_color));
                            unReadItem.setTextColor(Color.WHITE);
                            unReadItem.setText(R.string.mask_read);
                            unReadItem.setTextSize(12);
                            unReadItem.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
                            unReadItem.setWidth(unReadItemWidth);
                            rightMenu.addMenuItem(unReadItem);

                            SwipeMenuItem deleteItem = new SwipeMenuItem(mActivity);
                            int deleteWidth = DimenUtils.dp2px(mActivity, 48);
                            deleteItem.setBackgroundColor(ContextCompat.getColor(mActivity, R.color.left_delete_color));
                            deleteItem.setTextColor(Color.WHITE);
                            deleteItem.setText(R.string.delete);
                            deleteItem.setTextSize(12);
                            deleteItem.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
                            deleteItem.setWidth(deleteWidth);
                            rightMenu.addMenuItem(deleteItem);
                        } else {
                            SwipeMenuItem deleteItem = new SwipeMenuItem(mActivity);
                            int deleteWidth = DimenUtils.dp2px(mActivity, 63);
                            deleteItem.setBackgroundColor(ContextCompat.getColor(mActivity, R.color.left_delete_color));
                            deleteItem.setTextColor(Color.WHITE);
                            deleteItem.setText(R.string.delete);
                            deleteItem.setTextSize(12);
                            deleteItem.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
                            deleteItem.setWidth(deleteWidth);
                            rightMenu.addMenuItem(deleteItem);
                        }
                    }
                }
            }
        });

        mRecyclerView.setOnItemMenuClickListener(new OnItemMenuClickListener() {
            @Override
            public void onItemClick(SwipeMenuBridge menuBridge, int position) {
                menuBridge.closeMenu();
                if (position >= messageAdapter.getItemCount()) {
                    return;
                }
                switch (menuBridge.getPosition()) {
                    case 0:
                        Object item = messageList.get(position);
                        if (item instanceof PrivateLetter) {
                            if (((PrivateLetter) item).getUnReadMessageCount() > 0) {
                                markConversationRead(position);
                            } else {
                                deleteConversation(position);
                            }
                        }
                        break;
                    case 1:
                        deleteConversation(position);
                        break;
                    default:
                        break;
                }
            }
        });
        mRecyclerView.setAdapter(messageAdapter);

        vStatusSpace.setVisibility(View.GONE);
        StatusBarUtils.setStatusBarColor(this, 0xff000000);
        commonTitleLayout.setBackgroundColor(0xff000000);
        tvCommonTitle.setTextColor(Color.WHITE);
        Drawable backDrawable = commonBackBtn.getDrawable();
        commonBackBtn.setImageDrawable(ShareUtils.tintDrawable(backDrawable, ColorStateList.valueOf(Color.WHITE)));
        Drawable flagDrawable = icMsgFlag.getDrawable();
        icMsgFlag.setImageDrawable(ShareUtils.tintDrawable(flagDrawable, ColorStateList.valueOf(Color.WHITE)));
        Drawable moveDrawable = commonCleanBtn.getDrawable();
        commonCleanBtn.setImageDrawable(ShareUtils.tintDrawable(moveDrawable, ColorStateList.valueOf(Color.WHITE)));
        Drawable friendDrawable = mFriends.getDrawable();
        mFriends.setImageDrawable(ShareUtils.tintDrawable(friendDrawable, ColorStateList.valueOf(Color.WHITE)));
        mRefreshLayout.setBackgroundColor(0xff000000);
    }

    private void loadMessageGroups(final int unReadMessageCount) {
        GetRequest request = OkGo.get(ApiUrls.MESSAGE_GROUP_LIST)
                .tag(this).retryCount(0);
        request.execute(new com.lzy.okgo.b.g<NewMessageGroupEntityArray>() {
            @Override
            public void onSuccess(
                    Response<NewMessageGroupEntityArray> result) {
                if (!isFinishing()) {
                    mRefreshLayout.g();
                }
                NewMessageGroupEntityArray entity = result.body();
                messageList.clear();
                if (entity == null || isFinishing()) {
                    return;
                }

                List<NewMessageGroupEntityArray.MessageEntity> messages = entity.getGroups();
                List<PrivateLetter> privateLetterList = new ArrayList<>();
                for (NewMessageGroupEntityArray.MessageEntity message : messages) {
                    if (3 == message.getType()) {
                        message.setUnread(unReadMessageCount);
                    }
                    messageList.add(message);
                }
                Collections.reverse(messageList);
                loadChatSessions();
                messageAdapter.setList(messageList);

                for (NewMessageGroupEntityArray.MessageEntity message : entity.getGroups()) {
                    if (message.getUnread() > 0 && !message.getTitle().equals(getString(R.string.new_friend))) {
                        break;
                    }
                }

                for (NewMessageGroupEntityArray.MessageEntity message : entity.getGroups()) {
                    if (message.getUnread() > 0 && message.getTitle().equals(getString(R.string.new_friend))) {
                        EventBus.getDefault().post(new EventBusMessage(33));
                        break;
                    }
                }
            }

            @Override
            public void onErrorInfo(String retCode, String errorInfo) {
                super.onErrorInfo(retCode, errorInfo);
                ToastUtils.show(MessageActivity.this, errorInfo);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                if (isFinishing()) {
                    return;
                }
                if (messageAdapter.getItemCount() <= 0) {
                    emptyLayout.setVisibility(View.VISIBLE);
                    mRecyclerView.setVisibility(View.GONE);
                } else {
                    emptyLayout.setVisibility(View.GONE);
                    mRecyclerView.setVisibility(View.VISIBLE);
                }
            }
        });
    }


    @Override
    protected void initData() {
        checkMeiqiaUnread();
    }

    @OnClick({R.id.iv_common_back, R.id.tv_common_title, R.id.iv_title_msg,
            R.id.iv_title_clear, R.id.iv_title_fun, R.id.iv_title_friends})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_title_msg:
                if (hasUnread) {
                    jumpToNextUnread();
                } else {
                    ToastUtils.showRes(mActivity, R.string.no_unread_msg);
                }
                break;
            case R.id.iv_title_clear:
                if (hasUnread) {
                    if (clearDialog == null) {
                        clearDialog = new ClearUnreadDialog(mActivity, new ClearUnreadDialog.OnConfirmListener() {
                            @Override
                            public void onConfirm() {
                                markAllRead();
                            }
                        });
                    }
                    clearDialog.show();
                } else {
                    ToastUtils.showRes(mActivity, R.string.no_unread_msg);
                }
                break;
            case R.id.iv_title_fun:
                LogUtils2.onEvent("message_friends_search_btn");
                startActivity(new Intent(this, InviteFriendsActivity.class));
                break;
            case R.id.iv_title_friends:
                LogUtils2.onEvent("mine_find_friend_contact");
                startActivity(new Intent(this, MyFriendsActivity.class));
                break;
            case R.id.iv_common_back:
                prefs.putInt("unread_message_count", getUnreadCount());
                finish();
                break;
            case R.id.tv_common_title:
                if (isDoubleClick() && null != mRecyclerView) {
                    mRecyclerView.scrollToPosition(0);
                }
                break;
        }
    }

    private void scrollToMessage(int messageIndex) {
        int first = layoutManager.findFirstVisibleItemPosition();
        int last = layoutManager.findLastVisibleItemPosition();
        if (messageIndex <= first) {
            mRecyclerView.scrollToPosition(messageIndex);
        } else if (messageIndex <= last) {
            int top = mRecyclerView.getChildAt(messageIndex - first).getTop();
            mRecyclerView.scrollBy(0, top);
        } else {
            mRecyclerView.scrollToPosition(messageIndex);
        }
    }

    public static boolean isDoubleClick() {
        long tClick = System.currentTimeMillis();
        long tOffset = tClick - lastClickTime;
        // 大于0，小于1000为双击
        if (0 < tOffset && tOffset < 1000) {
            return true;
        }
        // 重置点击时间
        lastClickTime = tClick;
        return false;
    }

    /**
     * 获取未读美洽客服消息条数，然后加载消息列表
     */
    private void checkMeiqiaUnread() {
        com.meiqia.core.a_2.a(this).a(new com.meiqia.core.c.j() {

            @Override
            public void a(int messageCount, String eachMessageWithConversationId) {
                loadMessageGroups(0);
            }

            @Override
            public void a(List<f> change) {
                loadMessageGroups(change.size());
            }
        });


    }

    private void openMeiqiaChat() {
        startMeiqiaChat(prefs.getString("key_mei_qia"));
        com.meiqia.core.a_2.a(true);
    }

    private void startMeiqiaChat(String appKey) {
        com.meiqia.core.a_2.a(false);
        MQConfig.a(this, appKey, new com.meiqia.core.c.l() {

            @Override
            public void a(String info) {
                User currentUser = YZBApplication.getCurrentUser();
                if (!TextUtils.isEmpty(prefs.getString("user_feed_back_token"))) {

                    MQConfig.e = true;
                    com.meiqia.meiqiasdk.c.c.a(new MeiQiaCallback());

                    HashMap<String, String> clientInfo = new HashMap<String, String>();
                    clientInfo.put("name", currentUser.getNickname());
                    clientInfo.put("avatar", currentUser.getLogourl());

                    if ("female".equals(currentUser.getGender())) {
                        clientInfo.put("gender", "女");
                    } else {
                        clientInfo.put("gender", "男");
                    }
                    clientInfo.put("tel", prefs.getString("login_phone_number"));
                    clientInfo.put("comment", prefs.getString("user_feed_back_token"));
                    Intent intent = new com.meiqia.meiqiasdk.util.j(MessageActivity.this)
                            .a(clientInfo)
                            .a(prefs.getString("user_feed_back_token"))
                            .a();
                    startActivity(intent);
                }
            }

            @Override
            public void a(int code, String message) {
                Toast.makeText(MessageActivity.this, "int failure message = " + message, Toast.LENGTH_SHORT).show();
            }
        });
        configureMeiqiaUi();
    }

    private void configureMeiqiaUi() {
        MQConfig.ui.a = MQConfig.ui.MQTitleGravity.LEFT;
        MQConfig.ui.h = R.drawable.ic_back_black;
    }

    /**
     * 加载聊天会话列表
     */
    private void loadChatSessions() {
        final List<PrivateLetter> localLetters = new ArrayList<>();
        List<PrivateLetter> privateLetters = new ArrayList<>();
        for (Object object : messageList) {
            if (object instanceof PrivateLetter) {
                PrivateLetter letter = (PrivateLetter) object;
                privateLetters.add(letter);
            }
        }
        messageList.removeAll(privateLetters);
        GetRequest request = OkGo.get(ApiUrls.CHAT_SESSION_LIST).tag(this)
                .retryCount(1);
        request.execute(new com.lzy.okgo.b.g<ChatSessionArray>() {
            @Override
            public void onSuccess(
                    Response<ChatSessionArray> result) {
                final ChatSessionArray entity = result.body();
                if (!isFinishing() && entity != null && entity.getMessages() != null
                        && entity.getMessages().size() != 0) {
                    for (ChatSessionEntity chatSession : entity.getMessages()) {
                        String imuser = chatSession.getImSession();
                        sessionIds.add(chatSession.getLatestMessageId());

                        if (!TextUtils.isEmpty(imuser)) {
                            ChatUserEntity chatUserEntity = ChatUserUtil.getChatUserinfo(imuser);
                            PrivateLetter letter = chatSession.getLastMessage();
                            letter.setImUser(imuser);
                            letter.setUnReadMessageCount(chatSession.getUnreadCount());
                            letter.setLastMessageId(chatSession.getLatestMessageId());
                            if (chatUserEntity != null) {
                                letter.setAvatar(chatUserEntity.getLogourl());
                                letter.setNickname(chatUserEntity.getNickname());
                            }

                            long roomId = ChatRoomUtil.createOrQueryRoom(letter.getMessageType(),
                                    imuser, YZBApplication.getImUserId());
                            ChatMessageEntity lastMessage = ChatUtil
                                    .getLastMessageFromRoom(roomId);
                            long messageCount = ChatUtil
                                    .getPrivateChatMessageCount(roomId);
                            if (messageCount > 0 || letter.getUnReadMessageCount() > 0) {
                                localLetters.add(letter);
                            }
                        }
                    }
                }
            }

            @Override
            public void onErrorInfo(String retCode, String errorInfo) {
                super.onErrorInfo(retCode, errorInfo);
                ToastUtils.show(MessageActivity.this, errorInfo);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                if (getUnreadCount() > 0) {
                    hasUnread = true;
                    icMsgFlag.setImageResource(R.drawable.icon_unread_msg);
                    Drawable drawable = icMsgFlag.getDrawable();
                    icMsgFlag.setImageDrawable(ShareUtils.tintDrawable(drawable, ColorStateList.valueOf(Color.WHITE)));
                } else {
                    hasUnread = false;
                    icMsgFlag.setImageResource(R.drawable.icon_no_msg);
                    Drawable drawable = icMsgFlag.getDrawable();
                    icMsgFlag.setImageDrawable(ShareUtils.tintDrawable(drawable, ColorStateList.valueOf(Color.WHITE)));
                }
                loadLocalLetters(localLetters);
                AppConfigLoader.refreshNewMessageIcon(MessageActivity.this, messageList);
            }
        });

    }

    private void loadLocalLetters(List<PrivateLetter> readLetters) {
        List<PrivateLetter> letters = new ArrayList<>();
        DaoSession mDaoSession = YZBApplication.getDaoSession();
        try {
            List allData = mDaoSession.getChatMessageEntityDao().getSession()
                    .loadAll(ChatMessageEntity.class);
            if (allData.size() > 0) {
                for (int i = 0; i < allData.size(); i++) {
                    ChatMessageEntity message = (ChatMessageEntity) allData
                            .get(i);
                    if (message.getReceiver_imuser().equals(YZBApplication.getCurrentUser().getNew_imuser())
                            || message.getSender_imuser().equals(YZBApplication.getCurrentUser().getNew_imuser())) {
                        PrivateLetter letter = new PrivateLetter();
                        ChatUserEntity chatUserEntity = ChatUserUtil
                                .getChatUserinfo(message.getSender_imuser());
                        if (message.getSender_imuser().equals(YZBApplication.getCurrentUser().getNew_imuser())) {
                            chatUserEntity = ChatUserUtil
                                    .getChatUserinfo(message.getReceiver_imuser());
                        }
                        if (chatUserEntity != null) {
                            if (chatUserEntity.getImUser().equals(YZBApplication.getCurrentUser().getNew_imuser())) {
                                continue;
                            }
                            letter.setAvatar(chatUserEntity.getLogourl());
                            letter.setNickname(chatUserEntity.getNickname());
                        }
                        letter.setMessageContent(message.getMessage_content());
                        letter.setMessageTime(message.getMessage_send_time());
                        letter.setMessageContentType(message.getMessage_content_type());
                        if (message.getSender_imuser().equals(YZBApplication.getCurrentUser().getNew_imuser())) {
                            letter.setImUser(message.getReceiver_imuser());
                        } else {
                            letter.setImUser(message.getSender_imuser());
                        }
                        letter.setLastMessageId("" + message.getServer_id());
                        letter.setMessageType(message.getMessage_type());
                        if (message.getSend_state() == 19 && message.getMessage_content_type().equals("6")) {
                            letter.setUnReadMessageCount(1);
                        } else {
                            letter.setUnReadMessageCount(0);
                        }
                        if (!TextUtils.isEmpty(letter.getNickname()) && !TextUtils.isEmpty(letter.getAvatar())) {
                            letters.add(letter);
                        }
                    }
                }
            }

        } catch (Exception e) {
            LogUtils.error("MessageActivity", e.toString());
        }
        if (letters.size() > 0) {
            int count = 0;
            for (PrivateLetter letter : letters) {
                if (letter.getUnReadMessageCount() > 0) {
                    count++;
                }
            }
            for (PrivateLetter letter : readLetters) {
                for (PrivateLetter localLetter : letters) {
                    if (!TextUtils.isEmpty(letter.getImUser()) && !TextUtils.isEmpty(localLetter.getImUser())
                            && localLetter.getImUser().equals(letter.getImUser())) {
                        if (letter.getUnReadMessageCount() > 0) {
                            localLetter.setUnReadMessageCount(letter.getUnReadMessageCount());
                        }

                    }
                }
            }
        }
        readLetters.addAll(letters);
        Collections.sort(readLetters, new Comparator() {

            @Override
            public int compare(Object object1, Object object2) {
                return compareLetters((PrivateLetter) object1,
                        (PrivateLetter) object2);
            }

            public int compareLetters(final PrivateLetter letter1,
                                      final PrivateLetter letter2) {
                return Integer.parseInt(letter2.getMessageTime())
                        - Integer.parseInt(letter1.getMessageTime());
            }
        });
        removeDuplicateData(readLetters);
        messageList.addAll(readLetters);
        messageAdapter.setList(messageList);
        if (getUnreadCount() > 0) {
            hasUnread = true;
            icMsgFlag.setImageResource(R.drawable.icon_unread_msg);
            Drawable drawable = icMsgFlag.getDrawable();
            icMsgFlag.setImageDrawable(ShareUtils.tintDrawable(drawable, ColorStateList.valueOf(Color.WHITE)));
        } else {
            hasUnread = false;
            icMsgFlag.setImageResource(R.drawable.icon_no_msg);
            Drawable drawable = icMsgFlag.getDrawable();
            icMsgFlag.setImageDrawable(ShareUtils.tintDrawable(drawable, ColorStateList.valueOf(Color.WHITE)));
        }
    }

    @Override
    protected void removeDuplicateData(List list) {
        for (int i = 0; i < list.size() - 1; i++) {
            for (int j = list.size() - 1; j > i; j--) {
                PrivateLetter letter1 = (PrivateLetter) list.get(j);
                PrivateLetter letter2 = (PrivateLetter) list.get(i);
                if (letter1.getImUser() != null && letter2.getImUser() != null) {
                    if (letter1.getImUser().equals(letter2.getImUser())) {
                        list.remove(j);
                    }
                }

            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMessage(final EventBusMessage message) {
        synchronized (this) {
            if (isFinishing() || messageList == null || messageList.size() == 0 || message == null) {
                return;
            } else if (message.getWhat() == 9) {
                //用户信息已经被更新了
                for (int i = 0; i < messageList.size(); i++) {
                    Object object = messageList.get(i);
                    if (object instanceof PrivateLetter) {
                        ChatUserEntity chatUserEntity = (ChatUserEntity) message.getObject();
                        PrivateLetter letter = (PrivateLetter) object;
                        if (chatUserEntity.getImUser().equals(letter.getImUser())) {
                            ((PrivateLetter) messageList.get(i)).setNickname(chatUserEntity.getNickname());
                            ((PrivateLetter) messageList.get(i)).setAvatar(chatUserEntity.getLogourl());
                        }
                    }
                }
                messageAdapter.setList(messageList);
                return;
            } else if (message.getWhat() == 7) {
                hasUnread = true;
                icMsgFlag.setImageResource(R.drawable.icon_unread_msg);
                Drawable drawable = icMsgFlag.getDrawable();
                icMsgFlag.setImageDrawable(ShareUtils.tintDrawable(drawable, ColorStateList.valueOf(Color.WHITE)));

                if (!(message.getObject() instanceof PrivateLetter)) {
                    return;
                }
                PrivateLetter newLetter = (PrivateLetter) message.getObject();
                boolean checkExist = false;
                for (int i = 0; i < messageList.size(); i++) {
                    Object object = messageList.get(i);
                    if (object instanceof PrivateLetter) {
                        PrivateLetter letter = (PrivateLetter) object;
                        if (letter.getImUser().equals(newLetter.getImUser())) {
                            letter.setMessageContent(newLetter.getMessageContent());
                            letter.setMessageId(newLetter.getMessageId());
                            letter.setMessageTime(newLetter.getMessageTime());
                            letter.setMessageContentType(newLetter.getMessageContentType());
                            Activity activity = ActivityState.getInstance().getCurrentActivity();
                            if (activity instanceof SingleChatActivity) {
                                String curr = ((SingleChatActivity) activity).getIMUser();
                                if (!letter.getImUser().equals(curr)) {
                                    letter.setUnReadMessageCount(letter.getUnReadMessageCount() + 1);
                                    EventBus.getDefault().post(new EventBusMessage(33));
                                }
                            } else {
                                letter.setUnReadMessageCount(letter.getUnReadMessageCount() + 1);
                                EventBus.getDefault().post(new EventBusMessage(33));
                            }
                            messageAdapter.setList(messageList);
                            return;
                        }
                    }
                }
                for (int j = 0; j < messageList.size(); j++) {
                    Object object = messageList.get(j);
                    if (object instanceof PrivateLetter) {
                        checkExist = true;
                        newLetter.setUnReadMessageCount(newLetter.getUnReadMessageCount() + 1);
                        EventBus.getDefault().post(new EventBusMessage(33));
                        messageList.add(j, newLetter);
                        break;
                    }
                }
                if (!checkExist) {
                    newLetter.setUnReadMessageCount(newLetter.getUnReadMessageCount() + 1);
                    EventBus.getDefault().post(new EventBusMessage(33));
                    messageList.add(messageList.size(), newLetter);
                }
                if (!TextUtils.isEmpty(newLetter.getImUser())) {
                    ChatUserEntity chatUserEntity = ChatUserUtil.getChatUserinfo(newLetter.getImUser());
                    if (chatUserEntity != null) {
                        newLetter.setAvatar(chatUserEntity.getLogourl());
                        newLetter.setNickname(chatUserEntity.getNickname());
                    }
                }
                messageAdapter.setList(messageList);

            } else if (message.getWhat() == 10) {
                loadChatSessions();
            } else if (37 == message.getWhat()) {
                loadChatSessions();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }

        try {
            EventBus.getDefault().unregister(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void deleteConversation(final int position) {
        final PrivateLetter letter = (PrivateLetter) messageList.get(position);
        String url = ApiUrls.CHAT_SESSION_DELETE;
        GetRequest request = OkGo.get(url).tag(this)
                .params("sender", letter.getImUser())
                .retryCount(1);

        request.execute(new com.lzy.okgo.b.g<String>() {
            @Override
            public void onSuccess(
                    Response<String> result) {
                messageList.remove(letter);
                long roomId = ChatRoomUtil.createOrQueryRoom(letter);
                ChatUtil.deleteMessageFromRoomId(roomId);
                ChatRoomUtil.deleteRoom(roomId);
                messageAdapter.setList(messageList);
            }

            @Override
            public void onErrorInfo(String retCode, String errorInfo) {
                super.onErrorInfo(retCode, errorInfo);
                ToastUtils.show(MessageActivity.this, errorInfo);
            }

            @Override
            public void onFinish() {
                super.onFinish();
            }
        });
    }

    private void markAllRead() {
        for (Object data : messageList) {
            if (data instanceof PrivateLetter) {
                PrivateLetter letter = (PrivateLetter) data;
                long roomId = ChatRoomUtil.createOrQueryRoom(letter);
                ChatMessageEntity message = ChatUtil.getLastMessageFromRoom(roomId);
                if (message != null) {
                    if (message.getSend_state() == 19) {
                        message.setSend_state(16);
                        DaoSession daoSession = YZBApplication.getDaoSession();
                        if (daoSession != null) {
                            daoSession.getChatMessageEntityDao().update(message);
                        }
                    }
                }
            }
        }
        if (sessionIds.size() <= 0) {
            return;
        }
        String last = sessionIds.get(sessionIds.size() - 1);
        String url = ApiUrls.CHAT_ALL_READ;
        PostRequest request = OkGo.post(url).tag(this)
                .params("lastMsgId", last);
        request.execute(new com.lzy.okgo.b.g<String>() {
            @Override
            public void onSuccess(
                    Response<String> result) {
                String data = result.body();
                if (data != null && !isFinishing()) {
                    "ok".equals(JsonParser.getString(data, "retval"));
                    initData();
                }
            }

            @Override
            public void onLotusError(int retcode, String retinfo) {
                super.onLotusError(retcode, retinfo);
                ToastUtils.show(mActivity, retinfo);
            }
        });
    }

    private void uploadUserInfo() {

        String phoneNumber = UserPrefs.getInstance(this).getString("login_phone_number", "");
        String phone = "";
        String[] results = NumberFormatUtils.splitPhoneNumber(phoneNumber);
        if (results.length == 2) {
            phone = results[1];
        }
        if (YZBApplication.getCurrentUser() != null) {
            imClient.updateUserInfo("", phone, UserPrefs.getInstance(this)
                    .getUserName(), YZBApplication.getCurrentUser().getLogourl(), "");
        }
    }

    private void markConversationRead(final int position) {
        PrivateLetter letter = (PrivateLetter) messageList.get(position);

        String messageType = "2";
        final String sender = letter.getImUser();
        long roomId = ChatRoomUtil.createOrQueryRoom(messageType, sender,
                YZBApplication.getImUserId());
        List<ChatMessageEntity> chatMessageEntities = ChatUtil
                .getPrivateChatMessageOffset(roomId, 20);
        String latestId = getLatestServerId(chatMessageEntities);


        final String messageId = letter.getLastMessageId();
        letter.setUnReadMessageCount(0);
        messageList.set(position, letter);
        messageAdapter.setList(messageList);
        final long finalRoomId = roomId;
        final String finalLastMsgId = TextUtils.isEmpty(messageId) ? latestId : messageId;
        String url = ApiUrls.CHAT_SESSION_READ;
        PostRequest request = OkGo.post(url)
                .tag(this).params("toImuser", letter.getImUser())
                .params("lastMsgId", finalLastMsgId);
        request.execute(new com.lzy.okgo.b.g<String>() {
            @Override
            public void onSuccess(
                    Response<String> result) {
                String data = result.body();
                if (data == null || isFinishing()) {
                    return;
                }
                if ("ok".equals(JsonParser.getString(data, "retval"))) {
                    syncPrivateMessages(finalLastMsgId, sender, finalRoomId);
                }
            }

            @Override
            public void onErrorInfo(String retCode, String errorInfo) {
                super.onErrorInfo(retCode, errorInfo);
                ToastUtils.show(MessageActivity.this.mActivity, errorInfo);
            }
        });

    }

    private void syncPrivateMessages(final String latestId, final String sender, final long roomId) {
        final GetRequest request = OkGo.get(ApiUrls.PRIVATE_LETTER_LIST)
                .tag(this).params("lastMessageId", latestId)
                .params("sender", sender).retryCount(1);
        request.execute(new com.lzy.okgo.b.e<PrivateLetterResultEntity>() {
            @Override
            public void onSuccess(
                    Response<PrivateLetterResultEntity> result) {
                PrivateLetterResultEntity entity = (PrivateLetterResultEntity) result
                        .body();
                if (!isFinishing() && entity != null
                        && entity.getRetinfo() != null) {
                    List<ChatMessageEntity> chatMessageList = ChatUtil
                            .getChatMessageEntityFromPrivateLetter(entity
                                    .getRetinfo().getMessages(), roomId);
                    ChatUtil.saveChatMessageList(chatMessageList);
                }
            }
        });
    }

    private String getLatestServerId(List<ChatMessageEntity> list) {
        if (list != null && list.size() > 0) {
            for (int i = list.size() - 1; i >= 0; i--) {
                ChatMessageEntity entity = list.get(i);
                if (entity.getServer_id() != 0) {
                    return String.valueOf(entity.getServer_id());
                }
            }
        }
        return "0";
    }

    private int getUnreadCount() {
        int count = 0;
        if (messageList != null) {
            for (int i = 0; i < messageList.size(); i++) {
                Object letter = messageList.get(i);
                if (letter instanceof NewMessageGroupEntityArray.MessageEntity) {
                    count += ((NewMessageGroupEntityArray.MessageEntity) letter)
                            .getUnread();
                } else if (letter instanceof PrivateLetter) {
                    count += ((PrivateLetter) letter).getUnReadMessageCount();
                }
            }
        }

        LogUtils.debug("getUnreadMessageCount", "" + count);

        return count;
    }

    private void jumpToNextUnread() {
        unreadIndexes.clear();
        for (Object data : messageList) {
            if (data instanceof NewMessageGroupEntityArray.MessageEntity) {
                NewMessageGroupEntityArray.MessageEntity message = (NewMessageGroupEntityArray.MessageEntity) data;
                if (message.getUnread() > 0) {
                    int index = messageList.indexOf(message);
                    unreadIndexes.add(index);
                }

            } else if (data instanceof PrivateLetter) {
                PrivateLetter message = (PrivateLetter) data;
                if (message.getUnReadMessageCount() > 0) {
                    int index = messageList.indexOf(message);
                    unreadIndexes.add(index);
                }
            }
        }

        if (unreadIndexes.size() > 0) {
            // cycle through every unread item, starting over after the last one
            if (jumpIndex >= unreadIndexes.size()) {
                jumpIndex = 0;
            }
            scrollToMessage(unreadIndexes.get(jumpIndex));
            jumpIndex += 1;
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        prefs.putInt("unread_message_count", getUnreadCount());
    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {
    }
}
