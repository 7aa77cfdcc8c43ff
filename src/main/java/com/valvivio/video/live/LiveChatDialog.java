/*
 * Runs a chat panel shown in a bottom or side dialog over an activity. The panel has a
 * conversation list, a notice panel opened from the list's header row, and a one-to-one chat view.
 * The list is rebuilt from the chat-session API, but a session is kept only if local storage
 * already holds messages for its room. A conversation shows the newest locally stored page of 20
 * messages and then appends server messages newer than lastMessageId. Outgoing text is added to
 * the view at once, then posted with signed parameters and saved with its final send state.
 * EventBus messages, told apart by getWhat(), patch list rows, append incoming letters or trigger
 * reloads, so the instance stays registered until release() is called.
 */
package com.valvivio.video.live;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnDismissListener;
import android.content.DialogInterface.OnShowListener;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.ccvideo.R;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.valvivio.video.adapter.MessageAdapter;
import com.valvivio.video.adapter.item2.base.BaseListAdapter;
import com.valvivio.video.app.YZBApplication;
import com.valvivio.video.bean.DataEntity;
import com.valvivio.video.bean.NewMessageItemEntityArray;
import com.valvivio.video.bean.chat.PrivateLetter;
import com.valvivio.video.bean.eventbus.EventBusMessage;
import com.valvivio.video.bean.socket.ChatIMEntity;
import com.valvivio.video.bean.userinfo.UserSimpleEntity;
import com.valvivio.video.callback.FileCallback;
import com.valvivio.video.chat_new.ChatRoomUtil;
import com.valvivio.video.chat_new.ChatUserUtil;
import com.valvivio.video.chat_new.ChatUtil;
import com.valvivio.video.chat_new.SignatureUtil;
import com.valvivio.video.chat_new.adapter.MessageRvAdapter;
import com.valvivio.video.chat_new.greendao.ChatMessageEntity;
import com.valvivio.video.chat_new.greendao.ChatUserEntity;
import com.valvivio.video.chat_new.greendao.DaoSession;
import com.valvivio.video.chat_new.object.SendMsgResult;
import com.valvivio.video.chat_new.object.entity.ChatSessionArray;
import com.valvivio.video.chat_new.object.entity.ChatSessionEntity;
import com.valvivio.video.chat_new.object.entity.PrivateLetterResultEntity;
import com.valvivio.video.chat_new.object.entity.SendMsgResultEntity;
import com.valvivio.video.net.ApiCallback;
import com.valvivio.video.net.ApiClient;
import com.valvivio.video.net.ApiUrls;
import com.valvivio.video.net.AppConfigLoader;
import com.valvivio.video.net.NetErrorHandler;
import com.valvivio.video.prefs.UserPrefs;
import com.valvivio.video.utils.AmountUtils;
import com.valvivio.video.utils.DimenUtils;
import com.valvivio.video.utils.LogUtils;
import com.valvivio.video.utils.ToastUtils;
import com.valvivio.video.view.recycler.PullCallback;
import com.valvivio.video.view.recycler.PullToLoadView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Not a Dialog itself: it owns a ChatDialog that is created on the first show() after construction
 * or after a dismiss, and it keeps all panel state in fields shared by the listeners below.
 * Expected use is construct, optionally setInitialProfile, then show and close as often as needed,
 * and finally release.
 */
public class LiveChatDialog {

    /**
     * Gate checked by the send button. openChat sets it to false for every new partner, and only a
     * successful IM-permission response in loadImStatus can set it to true.
     */
    private boolean canSend;
    /**
     * Server-supplied text shown when sending is blocked. If it is null or empty, a fixed string
     * resource is shown instead.
     */
    private String sendDisabledReason;

    /**
     * Optional observer for show and dismiss. Every call site checks it for null, so leaving it
     * unset is allowed.
     */
    private DialogListener listener;
    /**
     * Built once on the first long press and then reused. Its confirm handler reads deletePosition
     * when it runs, not a value captured when the dialog was built.
     */
    private Dialog deleteDialog;
    /**
     * Index into personItems of the row last chosen for deletion. confirmDelete only stores an
     * index that is in range and holds a PrivateLetter.
     */
    private int deletePosition;

    /**
     * When true, the constructor starts the send-permission lookup at once, and loadSessions does
     * not pin initialChatUser to the top of the list.
     */
    private boolean openDirectly;

    /**
     * Marker object that loadPersonList puts at index 0 of personItems. A click on it opens the
     * notice panel, and isOpen is true only when the list was loaded with reverse set to true.
     */
    public class HeaderItem {
        /**
         * Defaults to false; loadPersonList sets it explicitly on both of its branches.
         */
        private boolean isOpen;

        public boolean isOpen() {
            return isOpen;
        }

        public void setOpen(boolean open) {
            isOpen = open;
        }
    }

    /**
     * Keeps pagePosition, the two indicator views and the two tab text colours in step with the
     * pager selection.
     */
    private class PageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            // Only index 0 highlights the person tab; any other index is handled as the group page
            // and highlights the group tab.
            if (position == 0) {
                pagePosition = 0;
                personIndicator.setVisibility(View.VISIBLE);
                groupIndicator.setVisibility(View.GONE);
                personTab.setTextColor(activity.getResources().getColor(R.color.text_color_main_red));
                groupTab.setTextColor(activity.getResources().getColor(R.color.text_color_main_black));
            } else {
                pagePosition = 1;
                personIndicator.setVisibility(View.GONE);
                groupIndicator.setVisibility(View.VISIBLE);
                personTab.setTextColor(activity.getResources().getColor(R.color.text_color_main_black));
                groupTab.setTextColor(activity.getResources().getColor(R.color.text_color_main_red));
            }
        }

        @Override
        public void onPageScrollStateChanged(int position) {

        }

    }

    private TextView personTab, groupTab;
    private TextView personIndicator, groupIndicator;
    private ViewPager chatPager;
    private int pagePosition = 0;
    private ChatDialog dialog;
    /**
     * Records how the dialog was entered. VIEW_MODE_CHAT_PERSON means show() received a partner,
     * so the back button in chat closes the whole dialog. VIEW_MODE_CHAT_GROUP means the dialog
     * opened on the list, so back returns to the list.
     */
    private int viewState = VIEW_MODE_CHAT_GROUP;
    /**
     * Decides what an event with what 37 reloads: VIEW_MODE_SECRETARY reloads the sessions and
     * VIEW_MODE_CHAT_PERSON reloads the open conversation. updateTitle also reads it.
     */
    private int contentMode;
    /**
     * Local room id that ChatRoomUtil returns for chatPartner in openChat. It is used to page
     * local history, to filter duplicates and to tag outgoing messages.
     */
    private long chatRoomId;
    /**
     * IM user id of the conversation being shown. It is read by sending, following, attention
     * loading and the incoming-letter check.
     */
    private String chatPartner;
    /**
     * One listener serves the two tabs and the ignore-unread button, told apart by view id.
     */
    private View.OnClickListener tabClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            int id = v.getId();
            switch (id) {
                case R.id.live_chat_person:
                    chatPager.setCurrentItem(0);
                    break;

                case R.id.live_chat_group:
                    chatPager.setCurrentItem(1);
                    break;

                case R.id.live_chat_ignore_unread:
                    // Marks all chats as read on the server. Only the success path is handled
                    // here, and it rebuilds the list so the unread counts refresh.
                    OkGo.<String>post(ApiUrls.CHAT_ALL_READ).execute(new com.lzy.okgo.b.g<String>() {
                        @Override
                        public void onSuccess(Response<String> response) {
                            loadPersonList(false);
                        }
                    });
                    break;

            }
        }
    };
    private View chatView;
    private View attentionView;
    private TextView titleView;
    private String titleText;
    /**
     * Scroll container around msgRecyclerView, which has nested scrolling turned off. Paging
     * toward older messages and scrolling to the newest message both act on this view, not on the
     * RecyclerView.
     */
    private NestedScrollView contentScroll;
    private RecyclerView msgRecyclerView;

    /**
     * loadMessages replaces this adapter for every conversation opened. It releases the old
     * adapter's EventBus registration before creating the new one.
     */
    private MessageRvAdapter msgAdapter;
    private LayoutInflater inflater;
    protected PullToLoadView personPullView;
    protected com.valvivio.video.adapter.lists.MessageAdapter personAdapter;
    /**
     * Raw list shared with personAdapter. It holds one HeaderItem at index 0 followed by
     * PrivateLetter rows, so code that walks it checks each element's type. Edits appear on screen
     * only after a notify call.
     */
    private List personItems;
    private Activity activity;
    private View personGroupView;
    private View secretaryView;
    private EditText inputEdit;
    /**
     * VIEW_ENTRY_PERSON_VIEW and VIEW_MODE_CHAT_PERSON are both 1, but they are compared against
     * different fields: entryMode on one side, viewState and contentMode on the other.
     */
    private int entryMode = VIEW_ENTRY_PERSON_VIEW;
    private static final int VIEW_ENTRY_PERSON_VIEW = 1;
    private static final int VIEW_MODE_CHAT_PERSON = 1;
    private static final int VIEW_MODE_CHAT_GROUP = 2;
    private static final int VIEW_MODE_SECRETARY = 3;
    /**
     * Index of the oldest page of 20 local messages that is shown. loadMessages sets it to the
     * newest page, and scrolling to the top lowers it one page at a time down to 0.
     */
    private int messageOffset;
    /**
     * Server message id after which remote messages are requested. An empty string lets
     * loadMessages take it from local history, and "0" is stored when the local page read back is
     * empty.
     */
    private String lastMessageId;
    private boolean loaded = true;
    private boolean pendingLoad = true;

    private ArrayList<String> pendingIds = new ArrayList<String>();
    private ArrayList<String> sentIds = new ArrayList<String>();
    private PullToRefreshListView secretaryList;
    private MessageAdapter secretaryAdapter;
    private List<NewMessageItemEntityArray.ItemsEntity> secretaryItems;
    private LinkedList<Integer> pendingPositions = new LinkedList<Integer>();
    /**
     * IM user passed to the constructor. It is pinned to the top of the list unless openDirectly
     * is set, and personAdapter receives it too.
     */
    private String initialChatUser = "";
    /**
     * Used with initialAvatar only when initialChatUser has no session to copy a profile from. A
     * missing nickname or avatar also triggers a profile refresh event.
     */
    private String initialNickname = "";
    private String initialAvatar = "";

    /**
     * No views exist until show() inflates them. Methods that touch views or personItems, such as
     * resetToList, loadPersonList and onTabSelected, therefore need a prior show().
     */
    public LiveChatDialog(Activity activity, String chatUser, boolean chatDirectly) {
        this.activity = activity;
        this.initialChatUser = chatUser;
        this.openDirectly = chatDirectly;
        this.inflater = LayoutInflater.from(activity);
        // Registration happens before any view exists. The instance keeps receiving events until
        // release() unregisters it, even while no dialog is showing.
        EventBus.getDefault().register(this);
        if (openDirectly) {
            // Starts the number lookup and IM-permission request early, so canSend may already be
            // set when the chat opens.
            loadChatUserInfo(chatUser);
        }
    }

    /**
     * Puts the dialog back into list mode. It is called from onDismiss, so the next show() starts
     * from the list state unless it is given a partner.
     */
    public void resetToList() {
        hideChatView();
        secretaryView.setVisibility(View.GONE);
        viewState = VIEW_MODE_CHAT_GROUP;
        pagePosition = 0;
        chatPager.setCurrentItem(0);
    }

    /**
     * The draft is cleared only when the chat view was actually visible, so calling this while the
     * list is showing changes nothing.
     */
    private void hideChatView() {
        if (null != chatView && chatView.getVisibility() != View.GONE) {
            chatView.setVisibility(View.GONE);
            inputEdit.setText("");
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    /**
     * chatUser selects the starting mode: non-null opens that conversation directly, and null
     * shows the conversation list. chatUserName becomes the chat title only in the direct mode.
     */
    public void show(String chatUser, String chatUserName) {
        // An empty value makes loadMessages take the starting id from local history instead of
        // from a previous conversation.
        lastMessageId = "";
        this.titleText = chatUserName;
        // onDismiss sets dialog to null, so every show() after a dismiss inflates a new view tree
        // and rebinds all view fields through initTabs and initChatView.
        if (dialog == null) {
            dialog = new ChatDialog(activity);
            View view = ((LayoutInflater) activity.getSystemService(Activity.LAYOUT_INFLATER_SERVICE))
                    .inflate(R.layout.live_chat_dialog, null, false);
            this.chatView = view.findViewById(R.id.live_chat);
            this.personGroupView = view.findViewById(R.id.live_chat_person_group);
            this.secretaryView = view.findViewById(R.id.live_chat_secretary);
            personGroupView.setVisibility(View.VISIBLE);
            this.chatView.setVisibility(View.GONE);
            secretaryView.setVisibility(View.GONE);
            initTabs(personGroupView);
            initChatView(chatView);
            view.setMinimumWidth(10000);
            dialog.setContentView(view);
        }
        Window window = dialog.getWindow();
        if (window != null) {
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            // In portrait the window spans the screen width at the bottom. In landscape its width
            // is the display height, the short side: on a 1920 by 1080 landscape screen the panel
            // is 1080 px wide at the bottom end. Each of the three panels then gets that width,
            // full height and a left-rounded background.
            if (activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                layoutParams.width = activity.getResources().getDisplayMetrics().widthPixels;
                window.setGravity(Gravity.BOTTOM);
            } else {
                layoutParams.width = activity.getResources().getDisplayMetrics().heightPixels;
                window.setGravity(Gravity.END | Gravity.BOTTOM);
                if (this.chatView != null) {
                    ViewGroup.LayoutParams params = this.chatView.getLayoutParams();
                    params.width = activity.getResources().getDisplayMetrics().heightPixels;
                    params.height = ViewGroup.LayoutParams.MATCH_PARENT;
                    this.chatView.setBackgroundResource(R.drawable.shape_left_corner);
                    this.chatView.setLayoutParams(params);
                }
                if (this.personGroupView != null) {
                    ViewGroup.LayoutParams params = this.personGroupView.getLayoutParams();
                    params.width = activity.getResources().getDisplayMetrics().heightPixels;
                    params.height = ViewGroup.LayoutParams.MATCH_PARENT;
                    this.personGroupView.setBackgroundResource(R.drawable.shape_left_corner);
                    this.personGroupView.setLayoutParams(params);
                }
                if (this.secretaryView != null) {
                    ViewGroup.LayoutParams params = this.secretaryView.getLayoutParams();
                    params.width = activity.getResources().getDisplayMetrics().heightPixels;
                    params.height = ViewGroup.LayoutParams.MATCH_PARENT;
                    this.secretaryView.setBackgroundResource(R.drawable.shape_left_corner);
                    this.secretaryView.setLayoutParams(params);
                }
            }
            window.setAttributes(layoutParams);
            window.setWindowAnimations(R.style.Dialog_Anim_Slide);
        }
        // Runs on every dismissal, whether from close(), an outside touch or the back key. Nulling
        // dialog at the end is what makes the next show() rebuild the views.
        dialog.setOnDismissListener(new OnDismissListener() {

            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                // Checks for new messages in the app once the chat panel is gone.
                AppConfigLoader.checkNewMessages(activity);
                hideAllKeyboards();
                resetToList();
                if (null != listener) {
                    listener.onDialogDismiss();
                }
                dialog = null;
            }
        });
        dialog.setOnShowListener(new OnShowListener() {

            @Override
            public void onShow(DialogInterface dialogInterface) {
                if (null != listener) {
                    listener.onDialogShow();
                }
            }
        });
        // Clears the list and requests sessions before the dialog appears. The rows arrive later
        // through the session callback.
        loadPersonList(false);
        dialog.show();
        // Direct mode sets both mode fields to VIEW_MODE_CHAT_PERSON, so back closes the dialog
        // and event 37 reloads the conversation. List mode sets contentMode to
        // VIEW_MODE_SECRETARY, so event 37 reloads the sessions.
        if (null != chatUser) {
            viewState = VIEW_MODE_CHAT_PERSON;
            contentMode = VIEW_MODE_CHAT_PERSON;
            this.chatPartner = chatUser;
            openChat(chatPartner);
        } else {
            viewState = VIEW_MODE_CHAT_GROUP;
            contentMode = VIEW_MODE_SECRETARY;
        }
    }

    /**
     * dismiss() also fires the dismiss listener, which hides keyboards, resets the panels and
     * notifies the listener. The null assignment here only repeats what that listener does.
     */
    public void close() {
        hideAllKeyboards();
        if (null != dialog && dialog.isShowing()) {
            dialog.dismiss();
            dialog = null;
        }
    }

    /**
     * Binds the tab header and the pager of the list panel. Only one page, the conversation list,
     * is added to the pager.
     */
    private void initTabs(View parent) {
        personTab = parent.findViewById(R.id.live_chat_person);
        groupTab = parent.findViewById(R.id.live_chat_group);
        TextView ignoreUnread = parent.findViewById(R.id.live_chat_ignore_unread);
        personIndicator = parent.findViewById(R.id.live_chat_person_indicator);
        groupIndicator = parent.findViewById(R.id.live_chat_group_indicator);
        // 默认选中聊天，选中时改变字体颜色
        personTab.setTextColor(activity.getResources().getColor(R.color.text_color_main_red));
        personIndicator.setVisibility(View.VISIBLE);
        groupIndicator.setVisibility(View.GONE);
        personTab.setOnClickListener(tabClickListener);
        groupTab.setOnClickListener(tabClickListener);
        ignoreUnread.setOnClickListener(tabClickListener);
        ArrayList<View> chatViewList = new ArrayList<>();
        // createPersonView also builds personItems and personAdapter and triggers the first list
        // load, so it has to run before anything calls loadPersonList.
        chatViewList.add(createPersonView());

        ChatPagerAdapter chatAdapter = new ChatPagerAdapter();
        chatAdapter.setViews(chatViewList);
        chatPager = parent.findViewById(R.id.person_pager_chat);
        //添加适配器
        chatPager.setAdapter(chatAdapter);
        chatPager.setCurrentItem(0);
        chatAdapter.notifyDataSetChanged();
        chatPager.addOnPageChangeListener(new PageChangeListener());
        // Returning true consumes every touch that reaches the list panel's own view, so those
        // events are handled there.
        parent.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
    }

    /**
     * Bottom-anchored, untitled, full-width dialog that closes on an outside touch. show() later
     * overrides the width and gravity for the current orientation.
     */
    public class ChatDialog extends Dialog {

        public ChatDialog(Context context) {
            super(context, R.style.BottomSheet_Dialog);
            setupWindow();
        }

        private void setupWindow() {
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            Window window = getWindow();
            WindowManager.LayoutParams params = window.getAttributes();
            params.gravity = Gravity.BOTTOM;
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            onWindowAttributesChanged(params);
            setCanceledOnTouchOutside(true);
        }

    }

    /**
     * Pages a fixed list of prebuilt views. instantiateItem adds the stored View instance itself,
     * and isViewFromObject compares by identity. setViews has to be called before the pager asks
     * for getCount.
     */
    public class ChatPagerAdapter extends PagerAdapter {

        private ArrayList<View> views;

        @Override
        public int getCount() {
            return views.size();
        }

        public void setViews(ArrayList<View> views) {
            this.views = views;
            notifyDataSetChanged();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            container.addView(views.get(position));
            return views.get(position);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            views = null;
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    }

    /**
     * Binds the chat panel's controls, the message list and the scroll paging. It runs once for
     * each inflated view tree.
     */
    private void initChatView(View parent) {
        View backView = parent.findViewById(R.id.tv_title_back);
        TextView closeView = parent.findViewById(R.id.tv_title_close);
        ImageView attentionIV = parent.findViewById(R.id.iv_attention);
        titleView = parent.findViewById(R.id.tv_title);
        ImageView sendBtn = parent.findViewById(R.id.bt_chat_msg_send);
        msgRecyclerView = parent.findViewById(R.id.rv_msg_list);
        contentScroll = parent.findViewById(R.id.fl_content);
        inputEdit = parent.findViewById(R.id.et_chat_message_content);
        this.attentionView = parent.findViewById(R.id.fl_attention);
        attentionIV.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Following needs the partner's account number from the profile cache; if the
                // partner is not cached, the tap does nothing.
                ChatUserEntity chatUserEntity = ChatUserUtil.getChatUserinfo(chatPartner);
                if (null != chatUserEntity) {
                    followUser(chatUserEntity.getNumber());
                }
            }
        });
        backView.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                hideChatView();
                hideKeyboard();
                // With viewState VIEW_MODE_CHAT_GROUP, back returns to the list and switches
                // contentMode back, reloading the list when the chat was entered from it. With
                // VIEW_MODE_CHAT_PERSON the chat was the whole purpose of the dialog, so back
                // closes it.
                if (viewState == VIEW_MODE_CHAT_GROUP) {
                    contentMode = VIEW_MODE_SECRETARY;
                    if (entryMode == VIEW_ENTRY_PERSON_VIEW) {
                        loadPersonList(false);
                    }
                    chatView.setVisibility(View.GONE);
                    personGroupView.setVisibility(View.VISIBLE);
                    secretaryView.setVisibility(View.GONE);
                } else if (viewState == VIEW_MODE_CHAT_PERSON) {
                    close();
                }
            }
        });
        closeView.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                close();
            }
        });
        sendBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                String message = inputEdit.getText().toString();
                // Checks run in this order: empty text, then permission. Only sendMessage clears
                // the input, so a blocked message stays in the field.
                if (TextUtils.isEmpty(message)) {
                    Toast.makeText(activity, activity.getString(R.string.live_chat_message_null), Toast.LENGTH_SHORT).show();
                    return;
                } else if (!canSend) {
                    if (!TextUtils.isEmpty(sendDisabledReason)) {
                        ToastUtils.show(activity, sendDisabledReason);
                    } else {
                        ToastUtils.show(activity, R.string.cant_send_mg_not_permission);
                    }
                } else {
                    sendMessage(message);
                }
            }
        });
        // Touching the message list hides the keyboard and moves focus away from the input. It
        // returns false so the touch still scrolls.
        msgRecyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                hideKeyboard();
                msgRecyclerView.requestFocus();
                return false;
            }
        });
        contentScroll.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // Lazy loading of older history. When the scroll view reaches the top and older
                // pages remain, the offset drops by one and that page is put at the head of the
                // list; with an offset of 2, reaching the top loads page 1, and the next time page
                // 0.
                if (scrollY == 0 && messageOffset > 0) {
                    messageOffset--;
                    List<ChatMessageEntity> messageList = ChatUtil.getPrivateChatMessageOffset(chatRoomId, messageOffset);
                    msgAdapter.insertToHeaderList(messageList);
                }
            }
        });
        msgAdapter = new MessageRvAdapter(activity, true);
        msgRecyclerView.setNestedScrollingEnabled(false);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(activity);
        // Stacking from the end keeps a short conversation against the bottom edge, next to the
        // input.
        linearLayoutManager.setStackFromEnd(true);
        linearLayoutManager.scrollToPositionWithOffset(msgAdapter.getItemCount() - 1, Integer.MIN_VALUE);
        msgRecyclerView.setLayoutManager(linearLayoutManager);
        msgRecyclerView.setAdapter(msgAdapter);
        // Spacing is 10 dp. The last item gets 5 dp above and 10 dp below, the first 10 dp above
        // and 5 dp below, and the others 5 dp on each side, so neighbouring messages end up 10 dp
        // apart. A single message matches the last-item case first.
        msgRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                int space = DimenUtils.dp2px(activity, 10);
                int itemPosition = parent.getChildAdapterPosition(view);
                outRect.left = 0;
                outRect.right = 0;
                if (itemPosition == parent.getAdapter().getItemCount() - 1) {
                    outRect.top = space / 2;
                    outRect.bottom = space;
                } else if (itemPosition == 0) {
                    outRect.top = space;
                    outRect.bottom = space / 2;
                } else {
                    outRect.top = outRect.bottom = space / 2;
                }
            }
        });
        // openChat calls this again after chatPartner is set, so the follow button reflects the
        // conversation that is actually open.
        loadUserAttention();
    }

    /**
     * Fetches the partner's simple profile. The follow button is shown only when the partner is
     * not followed yet, and the profile is cached only when both name and nickname are non-empty.
     * followUser and updateTitle later read that cached name and nickname.
     */
    private void loadUserAttention() {
        ApiClient.getUserSimple(this, "", chatPartner, new com.lzy.okgo.b.f<UserSimpleEntity>() {
            @Override
            public void onSuccess(Response<UserSimpleEntity> response) {
                UserSimpleEntity entity = response.body();
                if (null != entity) {
                    if (entity.isFollowed()) {
                        if (null != attentionView) {
                            attentionView.setVisibility(View.GONE);
                        }
                    } else {
                        if (null != attentionView) {
                            attentionView.setVisibility(View.VISIBLE);
                        }
                    }
                    if (!TextUtils.isEmpty(entity.getName()) && !TextUtils.isEmpty(entity.getNickname())) {
                        ChatUserEntity chatUserEntity = new ChatUserEntity();
                        chatUserEntity.setImUser(chatPartner);
                        chatUserEntity.setNickname(entity.getNickname());
                        chatUserEntity.setNumber(entity.getName());
                        chatUserEntity.setLogourl(entity.getLogoUrl());
                        // 保存用户信息到缓存
                        ChatUserUtil.saveUserinfoToCache(chatUserEntity);
                    }
                }
            }
        });
    }

    /**
     * Requests tagged with the same user number are cancelled first, so repeated taps do not stack
     * follow requests.
     */
    private void followUser(String attentUser) {
        OkGo.getInstance().cancelTag(attentUser);
        ApiClient.followUser(activity, attentUser, "", new com.lzy.okgo.b.f<DataEntity>() {
                    @Override
                    public void onSuccess(Response<DataEntity> response) {
                        DataEntity responseData = response.body();
                        // The button is hidden only when the server reports success in the data
                        // flag; a false flag shows no message at all.
                        if (null != responseData && responseData.getData()) {
                            ToastUtils.show(activity, activity.getString(R.string.contact_friend_followed));
                            if (null != attentionView) {
                                attentionView.setVisibility(View.GONE);
                            }
                        }
                    }

                    @Override
                    public void onError(Response<DataEntity> response) {
                        super.onError(response);
                        ToastUtils.show(activity, activity.getString(R.string.msg_network_bad));
                    }

                    @Override
                    public void onLotusError(int code, String message) {
                        super.onLotusError(code, message);
                        ToastUtils.show(activity, message);
                    }

                }
        );
    }

    /**
     * Posted so it runs after layout. The target is the list's measured height minus the visible
     * height, floored at 0: a 1800 px list in a 1200 px viewport scrolls to 600, and a 900 px list
     * scrolls to 0.
     */
    private void scrollToBottom() {
        if (contentScroll != null) {
            msgRecyclerView.post(new Runnable() {
                @Override
                public void run() {
                    if (null != contentScroll && null != msgRecyclerView) {
                        int contentHeight = msgRecyclerView.getMeasuredHeight() - contentScroll.getHeight();
                        if (contentHeight < 0) {
                            contentHeight = 0;
                        }
                        contentScroll.scrollTo(0, contentHeight);
                    }
                }
            });
        }
    }

    /**
     * Sending is optimistic. The message is shown with send state 18 and the input is cleared
     * before the request starts. The response then sets state 16 with the server id, or 17 through
     * markSendFailed, and saves the entity.
     */
    private void sendMessage(String message) {
        final DaoSession session = YZBApplication.getDaoSession();
        final ChatMessageEntity chatMsgEntity = createOutgoingMessage();
        chatMsgEntity.setMessage_content(message);
        chatMsgEntity.setSend_state(18);
        // Stored as whole seconds in a string; 12,345,678 ms becomes "12345".
        chatMsgEntity.setMessage_send_time("" + System.currentTimeMillis() / 1000);
        msgAdapter.addItem(chatMsgEntity);
        scrollToBottom();
        inputEdit.setText("");
        // A TreeMap keeps the keys sorted, so the signature helpers always see the fields in the
        // same order.
        Map<String, String> params = new TreeMap<>();
        params.put("sessionid", UserPrefs.getInstance(activity).getSessionId());
        params.put("sender", YZBApplication.getImUserId());
        params.put("receiver", chatPartner);
        params.put("messageType", "2");
        params.put("messageContent", message);
        params.put("messageContentType", "0");
        // The signature covers only the six fields above. The header value is then computed over
        // all seven including it, so these two steps must keep this order.
        String signature = SignatureUtil.getAppSignature(params);
        params.put("signature", signature);
        String app_Signature = SignatureUtil.getAesSignature(params);
        OkGo.<SendMsgResultEntity>post(ApiUrls.SEND_MESSAGE_URL)
                .tag(this).headers("req", app_Signature).params(params).execute(new com.lzy.okgo.b.e<SendMsgResultEntity>() {
            @Override
            public void onSuccess(Response<SendMsgResultEntity> response) {
                SendMsgResultEntity sendMsgResultEntity = response.body();
                // If the activity is finishing or the body is missing, the message keeps state 18
                // in memory and is not saved.
                if (activity.isFinishing() || sendMsgResultEntity == null) {
                    return;
                }
                // "ok" with a result moves the message to state 16 and stores its server id. "ok"
                // without a result leaves it unchanged and unsaved. Sensitive-word rejections show
                // their own message before being marked failed like any other value.
                if ("ok".equals(sendMsgResultEntity.getRetval())) {
                    SendMsgResult sendMsgResult = sendMsgResultEntity.getRetinfo();
                    if (sendMsgResult != null) {
                        chatMsgEntity.setSend_state(16);
                        chatMsgEntity.setServer_id(sendMsgResult.getMessageId());
                        session.getChatMessageEntityDao().save(chatMsgEntity);
                        msgAdapter.notifyDataSetChanged();
                    }
                } else if ("E_SENSITIVE_WORDS".equals(sendMsgResultEntity.getRetval())) {
                    ToastUtils.show(activity, activity.getString(R.string.chat_str_msg_sensitive));
                    markSendFailed(session, chatMsgEntity);
                } else {
                    markSendFailed(session, chatMsgEntity);
                }
            }

            @Override
            public void onError(Response<SendMsgResultEntity> response) {
                super.onError(response);
                markSendFailed(session, chatMsgEntity);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                scrollToBottom();
            }

        });
    }

    /**
     * Sets send state 17, saves the entity and redraws so the failure shows.
     */
    private void markSendFailed(DaoSession session, ChatMessageEntity chatMsgEntity) {
        chatMsgEntity.setSend_state(17);
        session.getChatMessageEntityDao().save(chatMsgEntity);
        msgAdapter.notifyDataSetChanged();
    }

    /**
     * Uses the current chatRoomId and chatPartner, so it gives a correct message only after
     * openChat has set them. The type strings match messageType and messageContentType in the
     * request.
     */
    private ChatMessageEntity createOutgoingMessage() {
        ChatMessageEntity chatMsgEntity = new ChatMessageEntity();
        chatMsgEntity.setBy_self(true);
        chatMsgEntity.setChat_room_id(chatRoomId);
        chatMsgEntity.setMessage_type("2");
        chatMsgEntity.setMessage_content_type("0");
        chatMsgEntity.setSender_imuser(YZBApplication.getImUserId());
        chatMsgEntity.setReceiver_imuser(chatPartner);
        return chatMsgEntity;
    }

    /**
     * Changes the title only in VIEW_MODE_CHAT_PERSON content mode. Direct entry uses the name
     * passed to show(). Entry from the list reads the cached nickname, which the list click
     * handler checks exists before it opens the chat.
     */
    private void updateTitle() {
        if (this.contentMode == VIEW_MODE_CHAT_PERSON) {
            if (this.viewState == VIEW_MODE_CHAT_PERSON) {
                titleView.setText(titleText);
            } else {
                ChatUserEntity chatUserEntity = ChatUserUtil.getChatUserinfo(chatPartner);
                titleView.setText(chatUserEntity.getNickname());
            }
        }
    }

    /**
     * Order matters. The title and room id come first because loading messages depends on
     * chatRoomId. canSend is reset so the previous partner's permission cannot carry over while
     * the new lookup is running.
     */
    private void openChat(String imUser) {
        updateTitle();
        chatRoomId = ChatRoomUtil.createOrQueryRoom("2", imUser, YZBApplication.getImUserId());
        canSend = false;
        sendDisabledReason = "";
        loadChatUserInfo(imUser);
        personGroupView.setVisibility(View.GONE);
        chatView.setVisibility(View.VISIBLE);

        loadMessages();
        loadUserAttention();
    }

    /**
     * Removes, in place, the messages whose cache entry already exists for this room. Null or
     * empty lists are left alone.
     */
    private void removeCachedMessages(List<ChatMessageEntity> messageList) {
        if (null != messageList && messageList.size() > 0) {
            Iterator<ChatMessageEntity> iterator = messageList.iterator();
            while (iterator.hasNext()) {
                ChatMessageEntity entity = iterator.next();
                if (ChatUtil.isMessageCacheExists(entity, chatRoomId)) {
                    iterator.remove();
                }
            }
        }

    }

    /**
     * Replaces the adapter, shows the newest local page, then asks the server for messages after
     * lastMessageId. msgId keeps the newest local server id so the response can be checked for
     * overlap with local history.
     */
    private void loadMessages() {
        msgAdapter.releaseEventBus();
        msgAdapter = new MessageRvAdapter(activity, true);
        msgRecyclerView.setAdapter(msgAdapter);
        int count = ChatUtil.getPrivateChatMessageCount(chatRoomId);
        String tmpMessageId = "";
        if (count > 0) {
            // Local history is read in pages of 20 and starts at the newest page. For example, 45
            // stored messages give offset (45 - 1) / 20 = 2, so the page at offset 2 is shown first.
            // Offsets 1 and 0 are loaded later by scrolling to the top.
            messageOffset = (count - 1) / 20;
            List<ChatMessageEntity> messageList = ChatUtil.getPrivateChatMessageOffset(chatRoomId, messageOffset);
            if (messageList.size() > 0) {
                msgAdapter.addList(messageList);
                scrollToBottom();
                // Rows with state 19 are shown as state 16. The change is made in memory only;
                // this loop does not save it.
                for (ChatMessageEntity entity : messageList) {
                    if (entity.getSend_state() == 19) {
                        entity.setSend_state(16);
                    }
                }
                // lastMessageId is taken from local history only when it is empty. A value set
                // from a list row or left from earlier is kept.
                tmpMessageId = lastServerId(messageList);
                if (TextUtils.isEmpty(lastMessageId)) {
                    lastMessageId = tmpMessageId;
                }
            } else {
                // With stored messages but an empty page, the server is asked for history starting
                // from "0". With no stored messages, lastMessageId stays as it was.
                lastMessageId = "0";
            }
        }
        final String msgId = tmpMessageId;
        OkGo.<PrivateLetterResultEntity>get(ApiUrls.PRIVATE_LETTER_URL).tag(this).
                params("lastMessageId", lastMessageId).params("sender", this.chatPartner).execute(new com.lzy.okgo.b.e<PrivateLetterResultEntity>() {
            @Override
            public void onSuccess(Response<PrivateLetterResultEntity> response) {
                PrivateLetterResultEntity resultEntity = response.body();
                if (activity.isFinishing() || null == resultEntity
                        || null == resultEntity.getRetinfo()) {
                    return;
                }

                List<ChatMessageEntity> messageList = ChatUtil.getChatMessageEntityFromPrivateLetter(resultEntity.getRetinfo().getMessages(), chatRoomId);
                // The filter runs when the request started below the newest local server id. For
                // example, with lastMessageId 100 and newest local id 120, ids 101 to 120 come
                // back and those already stored are dropped. If lastMessageId is at or above the
                // local newest id, the whole response is kept.
                long serverId = AmountUtils.toLong(msgId);
                long lastId = AmountUtils.toLong(lastMessageId);
                if (lastId < serverId) {
                    removeCachedMessages(messageList);
                }
                // Saved before being shown, so messages loaded from the server are part of the
                // paged history next time.
                ChatUtil.saveChatMessageList(messageList);
                msgAdapter.addList(messageList);
                scrollToBottom();

            }
        });
    }

    /**
     * Walks backward and returns the newest non-zero server id as a string. For ids [101, 102, 0]
     * it returns "102". Rows that never received a server id are skipped, and "0" is returned for
     * an empty list or one with no ids.
     */
    private String lastServerId(List<ChatMessageEntity> messageList) {
        if (null != messageList && messageList.size() > 0) {
            for (int i = messageList.size() - 1; i >= 0; i--) {
                ChatMessageEntity entity = messageList.get(i);
                if (entity.getServer_id() != 0) {
                    return String.valueOf(entity.getServer_id());
                }
            }
        }
        return "0";
    }

    /**
     * The message shown is the newest one stored in the letter's room, not the letter object
     * itself. Before it is shown, state 19 is changed to 16 and written back. Afterwards the
     * letter is marked read for the open partner.
     */
    private void appendLetter(PrivateLetter letter) {
        long privRoomId = ChatRoomUtil.createOrQueryRoom(letter);
        ChatMessageEntity entity = ChatUtil.getLastMessageFromRoom(privRoomId);
        if (null != entity) {
            if (entity.getSend_state() == 19) {
                entity.setSend_state(16);
                DaoSession session = YZBApplication.getDaoSession();
                if (null != session) {
                    session.getChatMessageEntityDao().update(entity);
                }
            }
        }
        msgAdapter.addItem(entity);
        scrollToBottom();
        ChatUtil.readMessage(chatPartner, letter);
    }

    /**
     * Builds the conversation-list page around personItems, which it creates and shares with
     * personAdapter. A click on the header row opens the notice panel, and a click on a letter
     * opens that chat. A long press asks to delete the conversation.
     */
    private View createPersonView() {
        personItems = new ArrayList();
        View perView = inflater.inflate(R.layout.live_chat_person_item, null, false);
        personPullView = perView.findViewById(R.id.pull_load_view_chat_person);
        GridLayoutManager manager = new GridLayoutManager(activity, 1);
        manager.setOrientation(GridLayoutManager.VERTICAL);
        personPullView.getRecyclerView().setLayoutManager(manager);
        personPullView.initLoad();
        personAdapter = new com.valvivio.video.adapter.lists.MessageAdapter(activity, personItems, initialChatUser);
        personPullView.getRecyclerView().setAdapter(personAdapter);
        personPullView.initLoad();
        personPullView.setPullCallback(null);
        personPullView.setPullCallback(new PullCallback() {
            @Override
            public boolean isLoading() {
                return false;
            }

            @Override
            public boolean hasLoadedAllItems() {
                return false;
            }

            @Override
            public void onRefresh() {
            }

            // The callback never reports loading or a fully loaded list, and a load-more request
            // only ends the indicator, so the list gets no extra pages this way.
            @Override
            public void onLoadMore() {
                personPullView.setLoadComplete();
            }
        });
        personAdapter.setOnItemClickListener(new BaseListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                Object items = personItems.get(position);
                if (items instanceof HeaderItem) {
                    showSecretary();
                    personGroupView.setVisibility(View.GONE);
                    secretaryView.setVisibility(View.VISIBLE);
                } else {
                    if (items instanceof PrivateLetter) {
                        PrivateLetter letter = (PrivateLetter) items;
                        ChatUserEntity chatUserEntity = ChatUserUtil.getChatUserinfo(letter.getImUser());
                        // Opening a chat needs a cached profile for the partner, since updateTitle
                        // reads its nickname. Without one the user gets an error message and stays
                        // on the list.
                        if (null == chatUserEntity) {
                            ToastUtils.show(activity, R.string.other_chat_error);
                            return;
                        }
                        contentMode = VIEW_MODE_CHAT_PERSON;
                        chatPartner = letter.getImUser();
                        // The row's last message id is used as the starting point, so loadMessages
                        // keeps it instead of deriving one from local history.
                        lastMessageId = letter.getLastMessageId();
                        entryMode = VIEW_ENTRY_PERSON_VIEW;
                        openChat(chatPartner);
                    }
                }
            }
        });
        personAdapter.setOnItemLongClickListener(new BaseListAdapter.OnItemLongClickListener() {

            @Override
            public boolean onItemLongClick(View v, int position) {
                Object items = personItems.get(position);
                if (items instanceof PrivateLetter) {
                    PrivateLetter pl = (PrivateLetter) items;
                    if (pl.getMessageId() > 0) {
                        confirmDelete(position);
                    }
                }
                return true;
            }
        });
        // Must come after personAdapter is assigned, because loadPersonList notifies it.
        loadPersonList(false);
        return perView;
    }

    /**
     * Rebinds the notice panel's controls and builds a new item list and adapter each time the
     * panel opens. When the list is empty, it fetches the first 20 notices from offset 0.
     */
    private void showSecretary() {
        View back = secretaryView.findViewById(R.id.live_chat_back);
        TextView name = secretaryView.findViewById(R.id.live_chat_name);
        TextView close = secretaryView.findViewById(R.id.live_chat_close);
        LogUtils.debug("initChatSecretaryView", back + "  " + secretaryView);
        back.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back follows the same mode rule as the chat view: list mode returns to the
                // conversation list, and direct mode closes the dialog.
                if (viewState == VIEW_MODE_CHAT_GROUP) {
                    if (entryMode == VIEW_ENTRY_PERSON_VIEW) {
                        loadPersonList(false);
                    }
                    personGroupView.setVisibility(View.VISIBLE);
                    secretaryView.setVisibility(View.GONE);
                } else if (viewState == VIEW_MODE_CHAT_PERSON) {
                    close();
                }
            }
        });
        name.setText(activity.getString(R.string.live_chat_secretary));
        close.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                hideChatView();
                close();
            }
        });
        secretaryList = secretaryView.findViewById(R.id.refresh_lv);
        secretaryItems = new ArrayList<>();
        secretaryAdapter = new MessageAdapter(activity, true);
        secretaryAdapter.setItems(secretaryItems);
        if (null != personAdapter) {
            // Text from the person list header is reused as the logo of the notice rows.
            String logoUrl = personAdapter.getHeaderText();
            secretaryAdapter.setLogoUrl(logoUrl);
        }
        secretaryList.setAdapter(secretaryAdapter);
        if (null == secretaryItems || secretaryItems.size() <= 0) {
            ApiClient.getInstance(activity).getNewMessages(0, 20, "0", new ApiCallback() {
                @Override
                public void onSuccess(Object data) {
                    NewMessageItemEntityArray mNewMessageItemEntityArray = (NewMessageItemEntityArray) data;
                    handleArray(mNewMessageItemEntityArray);
                }

                @Override
                public void onError(String errorCode) {
                    super.onError(errorCode);

                }

                @Override
                public void onFailure(String message) {
                    NetErrorHandler.showError(message);
                }

                public void handleArray(NewMessageItemEntityArray mNewMessageItemEntityArray) {
                    if (null != mNewMessageItemEntityArray) {
                        List<NewMessageItemEntityArray.ItemsEntity> items = mNewMessageItemEntityArray.getItems();
                        // The response is reversed in place before the list is replaced, so the
                        // order shown on screen is the reverse of the order received, and the view
                        // then scrolls to the end.
                        Collections.reverse(items);
                        secretaryItems.clear();
                        secretaryItems.addAll(items);
                        secretaryAdapter.notifyDataSetChanged();
                        scrollSecretaryToEnd();
                    }

                }
            });
        } else {
            if (null != secretaryAdapter && secretaryAdapter.getCount() >= 1) {
                ListView secretaryLV = secretaryList.getRefreshableView();
                secretaryLV.setSelection(secretaryAdapter.getCount() - 1);
                secretaryAdapter.notifyDataSetChanged();
            }
            scrollSecretaryToEnd();
        }
    }

    /**
     * Posted so the selection is applied after the adapter change has been laid out.
     */
    private void scrollSecretaryToEnd() {
        secretaryList.post(new Runnable() {
            @Override
            public void run() {
                ListView secretaryLV = secretaryList.getRefreshableView();
                secretaryLV.setSelection(secretaryAdapter.getCount());
            }
        });
    }

    /**
     * The IM-permission call needs the partner's account number. A cached number is used at once;
     * otherwise the base profile is synced and the id it reports is passed on.
     */
    private void loadChatUserInfo(final String userId) {
        ChatUserEntity userEntity = ChatUserUtil.getChatUserinfo(userId);
        if (null != userEntity && !TextUtils.isEmpty(userEntity.getNumber())) {
            loadImStatus(userEntity.getNumber());
        } else {
            FileCallback<String> emitKey = new FileCallback<String>() {
                @Override
                public void onResult(String cacheId) {
                    loadImStatus(cacheId);
                }
            };
            ChatUtil.syncUserBaseInfo(activity, userId, emitKey);
        }
    }

    /**
     * Only a successful, non-null response changes the send gate. A failure leaves canSend as
     * openChat set it, false, so sending stays blocked.
     */
    private void loadImStatus(String number) {
        ApiClient.getInstance(activity).getIMPermission(1, number, new ApiCallback() {
            @Override
            public void onSuccess(Object data) {
                ChatIMEntity chatIMEntity = (ChatIMEntity) data;
                handleImStatus(chatIMEntity);
            }

            @Override
            public void onFailure(String message) {

            }

            public void handleImStatus(ChatIMEntity data) {
                if (null != data) {
                    canSend = data.isAvailable();
                    sendDisabledReason = data.getReason();
                }
            }
        });
    }

    /**
     * Only index 0 reloads; any other tab index is ignored.
     */
    public void onTabSelected(int position) {
        if (position == 0) {
            loadPersonList(false);
        }
    }

    /**
     * Rebuilds the list synchronously down to the header row alone and notifies at once. The
     * session rows arrive later through loadSessions. reverse only sets the header's open flag and
     * starts a notice request whose result is not used here. Needs createPersonView to have
     * created personItems.
     */
    public void loadPersonList(boolean reverse) {
        personItems.clear();
        HeaderItem item = new HeaderItem();
        if (reverse) {
            item.setOpen(true);
            ApiClient.getInstance(activity).getNewMessages(0, 20, "0", new ApiCallback() {
                @Override
                public void onSuccess(Object data) {
                    NewMessageItemEntityArray mNewMessageItemEntityArray = (NewMessageItemEntityArray) data;
                    handleArray(mNewMessageItemEntityArray);
                }

                @Override
                public void onError(String errorCode) {
                    super.onError(errorCode);
                }

                @Override
                public void onFailure(String message) {
                    NetErrorHandler.showError(message);
                }

                public void handleArray(NewMessageItemEntityArray mNewMessageItemEntityArray) {
                }
            });
        } else {
            item.setOpen(false);
        }
        personItems.add(item);
        loadSessions();
        personAdapter.notifyDataSetChanged();
    }

    /**
     * Delivered on the main thread, and the body holds a lock on the class object. what 9 patches
     * the profile of matching rows, what 7 handles a new letter and what 37 reloads whatever
     * contentMode points at.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMessage(EventBusMessage message) {
        if (message == null) {
            return;
        }

        synchronized (LiveChatDialog.class) {
            if (message.getWhat() == 9) {
                if (personItems == null || personItems.size() == 0) {
                    return;
                }
                for (int i = 0; i < personItems.size(); i++) {
                    Object item = personItems.get(i);
                    if (item instanceof PrivateLetter) {
                        // The object of a what 9 event is cast to ChatUserEntity. Each letter row
                        // is redrawn whether or not its user matched.
                        ChatUserEntity userEntity = (ChatUserEntity) message.getObject();
                        if (userEntity.getImUser().equals(((PrivateLetter) item).getImUser())) {
                            PrivateLetter privateLetterEntity = (PrivateLetter) personItems.get(i);
                            privateLetterEntity.setNickname(userEntity.getNickname());
                            privateLetterEntity.setAvatar(userEntity.getLogourl());
                        }
                        personAdapter.notifyItemChanged(i);
                    }
                }
            } else if (message.getWhat() == 7) {
                // now we should judge the chat view and group view,
                // which is being displaying currently
                boolean isChatView = chatView != null && chatView.getVisibility() == View.VISIBLE;
                if (isChatView) {
                    if (message.getObject() != null && message.getObject() instanceof PrivateLetter) {
                        PrivateLetter letter = (PrivateLetter) message.getObject();
                        // The chat view is visible only after openChat, so chatPartner is set
                        // here; letters from other users are ignored while a chat is open.
                        if (chatPartner.equals(letter.getImUser())) {
                            appendLetter(letter);
                        }
                    }
                } else {
                    boolean isPersonGroupView = personGroupView != null && personGroupView.getVisibility() == View.VISIBLE;
                    if (isPersonGroupView) {
                        if (personItems != null && personItems.size() != 0) {
                            if (!(message.getObject() instanceof PrivateLetter)) {
                                return;
                            }
                            PrivateLetter pl = (PrivateLetter) message.getObject();
                            boolean hasMatched = false;
                            // An existing row for the sender takes the new content, id, time and
                            // type, and its unread count goes up by one. The new-message flag is
                            // also stored and the new-message-icon broadcast is sent.
                            for (int i = 0; i < personItems.size(); i++) {
                                Object item = personItems.get(i);
                                if (item instanceof PrivateLetter) {
                                    PrivateLetter privateLetterEntity = (PrivateLetter) personItems.get(i);
                                    if (privateLetterEntity.getImUser().equals(pl.getImUser())) {
                                        privateLetterEntity.setMessageContent(pl.getMessageContent());
                                        privateLetterEntity.setMessageId(pl.getMessageId());
                                        privateLetterEntity.setMessageTime(pl.getMessageTime());
                                        privateLetterEntity.setMessageContentType(pl.getMessageContentType());
                                        privateLetterEntity.setUnReadMessageCount(privateLetterEntity.getUnReadMessageCount() + 1);
                                        UserPrefs.getInstance(activity).putBoolean("is_ignore_update", true);
                                        activity.sendBroadcast(new Intent("action_show_new_message_icon"));
                                        personAdapter.notifyItemChanged(i);
                                        hasMatched = true;
                                        break;
                                    }
                                }
                            }
                            if (!hasMatched) {
                                // Without a matching row, the letter is placed before the first
                                // letter row, just below the header: [Header, A, B] becomes
                                // [Header, C, A, B]. If only the header exists, it is appended,
                                // giving [Header, C].
                                for (int i = 0; i < personItems.size(); i++) {
                                    if (personItems.get(i) instanceof PrivateLetter) {
                                        pl.setUnReadMessageCount(pl.getUnReadMessageCount() + 1);
                                        UserPrefs.getInstance(activity).putBoolean("is_ignore_update", true);
                                        activity.sendBroadcast(new Intent("action_show_new_message_icon"));
                                        personItems.add(i, pl);
                                        hasMatched = true;
                                        break;
                                    }
                                }
                                if (!hasMatched) {
                                    pl.setUnReadMessageCount(pl.getUnReadMessageCount() + 1);
                                    UserPrefs.getInstance(activity).putBoolean("is_ignore_update", true);
                                    activity.sendBroadcast(new Intent("action_show_new_message_icon"));
                                    personItems.add(personItems.size(), pl);
                                }
                                // The new row takes its avatar and nickname from the profile
                                // cache; if the sender is not cached, a profile sync is requested
                                // instead.
                                if (!TextUtils.isEmpty(pl.getImUser())) {
                                    ChatUserEntity chatUserEntity = ChatUserUtil.getChatUserinfo(pl.getImUser());
                                    if (null != chatUserEntity) {
                                        pl.setAvatar(chatUserEntity.getLogourl());
                                        pl.setNickname(chatUserEntity.getNickname());
                                    } else {
                                        ChatUtil.syncUserBaseInfo(activity, pl.getImUser(), 9);
                                    }
                                }
                                personAdapter.notifyDataSetChanged();
                            }
                        }
                    }
                }
            } else if (37 == message.getWhat()) {
                if (contentMode == VIEW_MODE_SECRETARY) {
                    loadSessions();
                } else if (contentMode == VIEW_MODE_CHAT_PERSON) {
                    // When messages are already on screen, lastMessageId is cleared so
                    // loadMessages derives it again from the newest local page.
                    if (msgAdapter != null && msgAdapter.getItemCount() > 0) {
                        lastMessageId = "";
                    }
                    loadMessages();
                }
            }
        }
    }

    /**
     * Replaces every letter row with the server's sessions while keeping the header. A session is
     * listed only when it has a non-empty IM id and its local room stores at least one message.
     * After that the constructor's chat user may be moved to the front.
     */
    private void loadSessions() {
        ApiClient.getInstance(activity).getChatSessions(new ApiCallback() {
            @Override
            public void onSuccess(Object data) {
                ChatSessionArray mChatSessionArray = (ChatSessionArray) data;
                handleSessions(mChatSessionArray);
            }

            @Override
            public void onError(String errorCode) {
                super.onError(errorCode);
            }

            @Override
            public void onFailure(String message) {

            }

            public void handleSessions(ChatSessionArray sessionArray) {
                if (null == sessionArray) {
                    return;
                }
                if (null == sessionArray.getMessages()) {
                    // A missing message list is treated as empty, which leaves only the header
                    // row.
                    sessionArray.setMessages(new ArrayList<>());
                }
                List<PrivateLetter> removeList = new ArrayList<>();
                for (Object item : personItems) {
                    if (item instanceof PrivateLetter) {
                        removeList.add((PrivateLetter) item);
                    }
                }
                personItems.removeAll(removeList);
                List<PrivateLetter> itemList = new ArrayList<>();
                List<ChatSessionEntity> sessionList = sessionArray.getMessages();
                for (ChatSessionEntity item : sessionList) {
                    String imUser = item.getImSession();
                    if (TextUtils.isEmpty(imUser)) {
                        continue;
                    }
                    ChatUserEntity chatUserEntity = ChatUserUtil.getChatUserinfo(imUser);
                    PrivateLetter letter = item.getLastMessage();
                    // Each row is the session's last message, filled with the IM id and the
                    // session's unread count. Cached profiles supply the avatar and nickname, and
                    // uncached users get a sync request.
                    letter.setImUser(imUser);
                    letter.setUnReadMessageCount(item.getUnreadCount());
                    if (null != chatUserEntity) {
                        letter.setAvatar(chatUserEntity.getLogourl());
                        letter.setNickname(chatUserEntity.getNickname());
                    } else {
                        ChatUtil.syncUserBaseInfo(activity, imUser, 9);
                    }
                    long roomId = ChatRoomUtil.createOrQueryRoom(letter.getMessageType(), imUser, YZBApplication.getImUserId());
                    ChatUtil.getLastMessageFromRoom(roomId);
                    // Rooms are created or looked up with the letter's message type. Sessions with
                    // no stored messages are skipped even when the server lists them.
                    long count = ChatUtil.getPrivateChatMessageCount(roomId);
                    if (count > 0) {
                        itemList.add(letter);
                    }
                }
                // Put the initial chat user at the top of the list
                if (!openDirectly && !TextUtils.isEmpty(initialChatUser)) {
                    PrivateLetter pl = new PrivateLetter();
                    boolean matched = false;
                    int position = 0;
                    for (int i = 0; i < itemList.size(); i++) {
                        PrivateLetter candidate = itemList.get(i);
                        if (initialChatUser.equals(candidate.getImUser())) {
                            pl = candidate;
                            matched = true;
                            position = i;
                            break;
                        }
                    }
                    if (!matched) {
                        if (null == ChatUserUtil.getChatUserinfo(initialChatUser)) {
                            ChatUtil.syncUserBaseInfo(activity, initialChatUser, -1);
                        }
                        pl.setImUser(initialChatUser);
                        pl.setNickname(initialNickname);
                        pl.setAvatar(initialAvatar);
                        if (TextUtils.isEmpty(initialAvatar) || TextUtils.isEmpty(initialNickname)) {
                            EventBus.getDefault().post(9);
                        }
                    } else {
                        itemList.remove(position);
                    }
                    itemList.add(0, pl);
                }
                personItems.addAll(itemList);
                personAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Only in-range letter rows are accepted. Storing deletePosition before showing lets the
     * reused dialog act on the row pressed most recently.
     */
    private void confirmDelete(final int position) {
        if (position < personItems.size() && personItems.get(position) instanceof PrivateLetter) {
            deletePosition = position;

            if (deleteDialog != null) {
                deleteDialog.show();
            } else {
                deleteDialog = new AlertDialog.Builder(activity).
                        setTitle(R.string.delete_conversation_confirm).
                        setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Reads the row at the time of confirmation and passes its IM user
                                // to the conversation delete.
                                ChatUtil.deleteConversation(activity, ((PrivateLetter) personItems.get(deletePosition)).getImUser());
                            }
                        }).setNegativeButton(R.string.cancel, null).setOnKeyListener(new DialogInterface.OnKeyListener() {

                    @Override
                    public boolean onKey(DialogInterface dialogInterface, int keyCode,
                                         KeyEvent event) {
                        // setCancelable(false) stops back and outside touches from closing the
                        // dialog. This handler closes it on the back key's release and consumes
                        // the event.
                        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
                            dialogInterface.dismiss();
                            return true;
                        }
                        return false;
                    }
                }).setCancelable(false).create();
                deleteDialog.show();
            }
        }
    }

    /**
     * Hides the keyboard for the input field, the chat view, the activity's focused view and its
     * decor view, so the keyboard closes whichever window it is attached to. Nothing happens
     * before show() has created inputEdit; chatView is bound at the same time, so it is non-null
     * here.
     */
    protected void hideAllKeyboards() {
        if (inputEdit != null) {

            InputMethodManager imm = (InputMethodManager) inputEdit.getContext()
                    .getSystemService(
                            Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(inputEdit.getWindowToken(),
                    0);
            inputEdit.clearFocus();
            InputMethodManager imm0 = (InputMethodManager) activity
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            imm0.hideSoftInputFromWindow(chatView.getWindowToken(), 0);
            // 屏蔽弹键盘
            if (activity != null && activity.getCurrentFocus() != null) {
                imm0.hideSoftInputFromWindow(activity.getCurrentFocus()
                        .getWindowToken(), 0);
            }
            // 屏蔽弹键盘
            if (activity != null && activity.getWindow() != null
                    && activity.getWindow().getDecorView() != null) {

                imm0.hideSoftInputFromWindow(
                        activity.getWindow().getDecorView().getWindowToken(), 0);
            }
        }
    }

    /**
     * Lighter than hideAllKeyboards: it closes the keyboard only for the input field's window and
     * keeps focus where it is.
     */
    protected void hideKeyboard() {
        if (null != inputEdit) {
            InputMethodManager imm = (InputMethodManager) inputEdit.getContext()
                    .getSystemService(
                            Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(inputEdit.getWindowToken(),
                    0);
        }
    }

    /**
     * Only loadSessions reads these values, when the constructor's chat user has no session row.
     * Set them before the list loads so the pinned row shows the right profile.
     */
    public void setInitialProfile(String initialNickname, String initialAvatar) {
        this.initialNickname = initialNickname;
        this.initialAvatar = initialAvatar;
    }

    /**
     * Stops event delivery to this object and to the current message adapter. The dialog is not
     * dismissed, and the isRegistered check lets this run more than once.
     */
    public void release() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        if (null != msgAdapter) {
            msgAdapter.releaseEventBus();
        }
    }

    /**
     * onDialogShow is called from the show listener. onDialogDismiss is called after the panels
     * have been reset in the dismiss listener.
     */
    public interface DialogListener {

        void onDialogShow();

        void onDialogDismiss();
    }
}
