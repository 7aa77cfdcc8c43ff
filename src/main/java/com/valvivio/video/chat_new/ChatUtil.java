package com.valvivio.video.chat_new;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.ccvideo.R;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.b.f;
import com.lzy.okgo.b.g;
import com.lzy.okgo.model.Response;
import com.valvivio.video.app.YZBApplication;
import com.valvivio.video.bean.chat.PrivateLetter;
import com.valvivio.video.bean.eventbus.EventBusMessage;
import com.valvivio.video.bean.user.User;
import com.valvivio.video.bean.userinfo.UserFullEntity;
import com.valvivio.video.bean.userinfo.UserSimpleEntity;
import com.valvivio.video.callback.FileCallback;
import com.valvivio.video.chat_new.activity.SingleChatActivity;
import com.valvivio.video.chat_new.greendao.ChatMessageEntity;
import com.valvivio.video.chat_new.greendao.ChatMessageEntityDao;
import com.valvivio.video.chat_new.greendao.ChatRoomEntity;
import com.valvivio.video.chat_new.greendao.ChatUserEntity;
import com.valvivio.video.chat_new.greendao.DaoSession;
import com.valvivio.video.net.ApiClient;
import com.valvivio.video.net.ApiUrls;
import com.valvivio.video.utils.ToastUtils;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Messages of the local chat store (table CHAT_MESSAGE_ENTITY) and the chat actions built on them.
 * Messages of a room are kept in _id order, which is the order they were stored in, and are read
 * in pages of {@link #PAGE_SIZE}.
 */
public class ChatUtil {

    /**
     * Messages per page of getPrivateChatMessageOffset.
     */
    static final int PAGE_SIZE = 20;

    /**
     * Send states of a stored message.
     */
    static final int SEND_STATE_SUCCESS = 16;
    static final int SEND_STATE_UNREAD = 19;

    /**
     * im users whose profile request is in flight, so a list that binds many rows of one unknown
     * user asks the server once.
     */
    private static final Set<String> SYNCING_USERS = Collections.synchronizedSet(new HashSet<String>());

    private ChatUtil() {
    }

    private static ChatMessageEntityDao messageDao() {
        DaoSession daoSession = YZBApplication.getDaoSession();
        return daoSession == null ? null : daoSession.getChatMessageEntityDao();
    }

    /**
     * The newest stored message of a room, or null when the room has none.
     */
    public static ChatMessageEntity getLastMessageFromRoom(long roomId) {
        ChatMessageEntityDao dao = messageDao();
        if (dao == null) {
            return null;
        }
        List<ChatMessageEntity> list = dao.queryBuilder()
                .where(ChatMessageEntityDao.Properties.Chat_room_id.eq(roomId))
                .orderDesc(ChatMessageEntityDao.Properties.Id)
                .limit(1)
                .list();
        return list.isEmpty() ? null : list.get(0);
    }

    /**
     * Number of stored messages in a room.
     */
    public static int getPrivateChatMessageCount(long roomId) {
        ChatMessageEntityDao dao = messageDao();
        if (dao == null) {
            return 0;
        }
        return (int) dao.queryBuilder()
                .where(ChatMessageEntityDao.Properties.Chat_room_id.eq(roomId))
                .count();
    }

    /**
     * Page pageIndex (from 0, oldest first) of a room's messages, PAGE_SIZE per page, oldest
     * message first within the page. With 45 messages, page 2 holds the last 5.
     */
    public static List<ChatMessageEntity> getPrivateChatMessageOffset(long roomId, int pageIndex) {
        ChatMessageEntityDao dao = messageDao();
        if (dao == null) {
            return new ArrayList<>();
        }
        int page = Math.max(pageIndex, 0);
        return dao.queryBuilder()
                .where(ChatMessageEntityDao.Properties.Chat_room_id.eq(roomId))
                .orderAsc(ChatMessageEntityDao.Properties.Id)
                .limit(PAGE_SIZE)
                .offset(page * PAGE_SIZE)
                .list();
    }

    /**
     * Whether the room already stores a message with this message's server id. A message that the
     * server has not acknowledged (server id 0) never counts as cached.
     */
    public static boolean isMessageCacheExists(ChatMessageEntity message, long roomId) {
        return findByServerId(message == null ? 0 : message.getServer_id(), roomId) != null;
    }

    private static ChatMessageEntity findByServerId(long serverId, long roomId) {
        ChatMessageEntityDao dao = messageDao();
        if (dao == null || serverId == 0) {
            return null;
        }
        List<ChatMessageEntity> list = dao.queryBuilder()
                .where(ChatMessageEntityDao.Properties.Chat_room_id.eq(roomId),
                        ChatMessageEntityDao.Properties.Server_id.eq(serverId))
                .limit(1)
                .list();
        return list.isEmpty() ? null : list.get(0);
    }

    /**
     * Turns letters from the server into messages of the given room. A letter from the current
     * user is an own message sent to the room's peer; any other letter was sent by its im user to
     * the current user. The messages are not stored here.
     */
    public static List<ChatMessageEntity> getChatMessageEntityFromPrivateLetter(List<PrivateLetter> letters, long roomId) {
        List<ChatMessageEntity> messages = new ArrayList<>();
        if (letters == null) {
            return messages;
        }
        String self = ChatRoomUtil.currentImUser();
        ChatRoomEntity room = ChatRoomUtil.getRoom(roomId);
        for (PrivateLetter letter : letters) {
            if (letter == null) {
                continue;
            }
            ChatMessageEntity message = letter.getChatMessage(roomId);
            boolean bySelf = letter.isSelf() || (!TextUtils.isEmpty(self) && self.equals(letter.getImUser()));
            message.setBy_self(bySelf);
            if (bySelf) {
                message.setSender_imuser(self);
                message.setReceiver_imuser(room == null ? null : room.getChat_imuser());
            } else {
                message.setReceiver_imuser(self);
            }
            messages.add(message);
        }
        return messages;
    }

    /**
     * Stores messages in one transaction. A message whose server id is already stored in its room
     * replaces that row instead of adding a second one; every other message is added.
     */
    public static void saveChatMessageList(final List<ChatMessageEntity> messages) {
        final DaoSession daoSession = YZBApplication.getDaoSession();
        if (daoSession == null || messages == null || messages.isEmpty()) {
            return;
        }
        daoSession.runInTx(new Runnable() {
            @Override
            public void run() {
                ChatMessageEntityDao dao = daoSession.getChatMessageEntityDao();
                for (ChatMessageEntity message : messages) {
                    if (message == null) {
                        continue;
                    }
                    ChatMessageEntity stored = findByServerId(message.getServer_id(), message.getChat_room_id());
                    if (stored != null) {
                        message.setId(stored.getId());
                        dao.update(message);
                    } else if (message.getId() != null) {
                        dao.insertOrReplace(message);
                    } else {
                        dao.insert(message);
                    }
                }
            }
        });
    }

    /**
     * Stores one received letter as an unread message (state 19) of its room, unless the room
     * already holds it. Returns the stored message, or null when it could not be stored.
     */
    public static ChatMessageEntity saveReceivedLetter(PrivateLetter letter) {
        ChatMessageEntityDao dao = messageDao();
        if (dao == null || letter == null || TextUtils.isEmpty(letter.getImUser())) {
            return null;
        }
        long roomId = ChatRoomUtil.createOrQueryRoom(letter);
        if (roomId <= 0) {
            return null;
        }
        ChatMessageEntity stored = findByServerId(letter.getMessageId(), roomId);
        if (stored != null) {
            return stored;
        }
        ChatMessageEntity message = letter.getChatMessage(roomId);
        message.setReceiver_imuser(ChatRoomUtil.currentImUser());
        message.setSend_state(SEND_STATE_UNREAD);
        dao.insert(message);
        return message;
    }

    /**
     * Deletes one stored message. A message that was never stored (no id) is left alone.
     */
    public static void deleteChatMessage(ChatMessageEntity message) {
        ChatMessageEntityDao dao = messageDao();
        if (dao == null || message == null || message.getId() == null) {
            return;
        }
        dao.deleteByKey(message.getId());
        message.setId(null);
    }

    /**
     * Deletes every stored message of a room; the room itself stays.
     */
    public static void deleteMessageFromRoomId(long roomId) {
        ChatMessageEntityDao dao = messageDao();
        if (dao == null) {
            return;
        }
        List<ChatMessageEntity> list = dao.queryBuilder()
                .where(ChatMessageEntityDao.Properties.Chat_room_id.eq(roomId))
                .list();
        if (!list.isEmpty()) {
            dao.deleteInTx(list);
        }
    }

    /**
     * Marks the conversation with imUser read: its unread messages (state 19) become 16 locally,
     * and the server is told that everything up to the letter's message id has been read.
     */
    public static void readMessage(String imUser, PrivateLetter letter) {
        if (TextUtils.isEmpty(imUser)) {
            return;
        }
        String type = letter == null ? ChatRoomUtil.ROOM_TYPE_PRIVATE : letter.getMessageType();
        long roomId = ChatRoomUtil.createOrQueryRoom(type, imUser, ChatRoomUtil.currentImUser());
        ChatMessageEntityDao dao = messageDao();
        if (dao != null && roomId > 0) {
            List<ChatMessageEntity> unread = dao.queryBuilder()
                    .where(ChatMessageEntityDao.Properties.Chat_room_id.eq(roomId),
                            ChatMessageEntityDao.Properties.Send_state.eq(SEND_STATE_UNREAD))
                    .list();
            for (ChatMessageEntity message : unread) {
                message.setSend_state(SEND_STATE_SUCCESS);
            }
            if (!unread.isEmpty()) {
                dao.updateInTx(unread);
            }
        }
        if (letter == null || letter.getMessageId() <= 0) {
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("toImuser", imUser);
        params.put("lastMsgId", String.valueOf(letter.getMessageId()));
        OkGo.post(ApiUrls.CHAT_SESSION_READ).params(params)
                .execute(new g<String>() {
                    @Override
                    public void onSuccess(Response<String> response) {
                    }
                });
    }

    /**
     * Deletes the conversation with imUser on the server, then its local room and messages, and
     * posts event 37 so that open conversation lists reload.
     */
    public static void deleteConversation(Context context, final String imUser) {
        if (TextUtils.isEmpty(imUser)) {
            return;
        }
        OkGo.get(ApiUrls.CHAT_SESSION_DELETE).params("sender", imUser)
                .execute(new g<String>() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        long roomId = ChatRoomUtil.createOrQueryRoom(ChatRoomUtil.ROOM_TYPE_PRIVATE,
                                imUser, ChatRoomUtil.currentImUser());
                        if (roomId > 0) {
                            deleteMessageFromRoomId(roomId);
                            ChatRoomUtil.deleteRoom(roomId);
                        }
                        EventBus.getDefault().post(new EventBusMessage(37));
                    }
                });
    }

    /**
     * Asks the server for the profile of imUser and caches it as a chat peer. When emitKey is 0 or
     * more, event emitKey is posted with the cached ChatUserEntity as its object (8 redraws chat
     * rows, 9 updates conversation lists). Only one such request per im user runs at a time.
     */
    public static void syncUserBaseInfo(Context context, final String imUser, final int emitKey) {
        syncUserBaseInfo(context, imUser, emitKey, null);
    }

    /**
     * Same request, but hands the user's account number to the callback once the profile is
     * cached; no event is posted.
     */
    public static void syncUserBaseInfo(Context context, final String imUser, final FileCallback<String> callback) {
        syncUserBaseInfo(context, imUser, -1, callback);
    }

    private static void syncUserBaseInfo(Context context, final String imUser, final int emitKey,
            final FileCallback<String> callback) {
        if (context == null || TextUtils.isEmpty(imUser)) {
            return;
        }
        // A caller waiting for its callback always gets its own request.
        final boolean deduplicated = callback == null;
        if (deduplicated && !SYNCING_USERS.add(imUser)) {
            return;
        }
        ApiClient.getUserSimple(context, "", imUser, new f<UserSimpleEntity>() {
            @Override
            public void onSuccess(Response<UserSimpleEntity> response) {
                UserSimpleEntity entity = response.body();
                if (entity == null) {
                    return;
                }
                ChatUserEntity user = new ChatUserEntity();
                user.setImUser(imUser);
                user.setNumber(entity.getName());
                user.setNickname(entity.getNickname());
                user.setLogourl(entity.getLogoUrl());
                ChatUserUtil.saveUserinfoToCache(user);
                if (emitKey >= 0) {
                    EventBus.getDefault().post(new EventBusMessage(emitKey, user));
                }
                if (callback != null) {
                    callback.onResult(user.getNumber());
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                if (deduplicated) {
                    SYNCING_USERS.remove(imUser);
                }
            }
        });
    }

    /**
     * Opens the private chat with imUser. lastMessageId, the newest letter of the message list's
     * session, is not handed on: the chat loads the history after the newest letter it keeps.
     */
    public static void openChatRoomById(Context context, String imUser, String lastMessageId) {
        if (context == null || TextUtils.isEmpty(imUser)) {
            return;
        }
        long roomId = ChatRoomUtil.createOrQueryRoom(ChatRoomUtil.ROOM_TYPE_PRIVATE, imUser,
                ChatRoomUtil.currentImUser());
        if (roomId <= 0) {
            return;
        }
        Intent intent = new Intent(context, SingleChatActivity.class);
        intent.putExtra("key_im_user", imUser);
        intent.putExtra("key_room_id", roomId);
        ChatUserEntity user = ChatUserUtil.getChatUserinfo(imUser);
        if (user != null && !TextUtils.isEmpty(user.getNickname())) {
            intent.putExtra("key_im_nickname", user.getNickname());
        }
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * Opens the private chat with the user of this account number. The im user id comes from the
     * local cache, or else from the user's profile on the server. Chatting with yourself is
     * refused.
     */
    public static void openChatRoomByNumber(final Context context, final String number) {
        if (context == null || TextUtils.isEmpty(number)) {
            return;
        }
        User me = YZBApplication.getCurrentUser();
        if (me != null && number.equals(me.getName())) {
            ToastUtils.show(context, context.getString(R.string.chat_str_self_forbid));
            return;
        }
        ChatUserEntity cached = ChatUserUtil.getChatUserinfoByNumber(number);
        if (cached != null && !TextUtils.isEmpty(cached.getImUser())) {
            openChatRoomById(context, cached.getImUser(), "");
            return;
        }
        ApiClient.getUserInfo(number, number, new f<UserFullEntity>() {
            @Override
            public void onSuccess(Response<UserFullEntity> response) {
                UserFullEntity info = response.body();
                User user = info == null ? null : info.getUser();
                if (user == null || TextUtils.isEmpty(user.getNew_imuser())) {
                    return;
                }
                ChatUserUtil.saveUserinfoToCache(user);
                if (context instanceof Activity && ((Activity) context).isFinishing()) {
                    return;
                }
                openChatRoomById(context, user.getNew_imuser(), "");
            }
        });
    }
}
