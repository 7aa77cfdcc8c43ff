package com.valvivio.video.chat_new;

import android.text.TextUtils;

import com.valvivio.video.app.YZBApplication;
import com.valvivio.video.bean.chat.PrivateLetter;
import com.valvivio.video.bean.user.User;
import com.valvivio.video.chat_new.greendao.ChatRoomEntity;
import com.valvivio.video.chat_new.greendao.ChatRoomEntityDao;
import com.valvivio.video.chat_new.greendao.DaoSession;

import java.util.List;

/**
 * Conversations of the local chat store. A room is one (message type, peer, owner) triple, where
 * the owner is the logged-in user, so two accounts on one device never share a room.
 */
public class ChatRoomUtil {

    /**
     * Message type of a private letter, used when a letter carries none.
     */
    public static final String ROOM_TYPE_PRIVATE = "2";

    private ChatRoomUtil() {
    }

    /**
     * The room of a letter: its message type, its im user as the peer and the current user as the
     * owner. Returns -1 when there is no database or no peer.
     */
    public static long createOrQueryRoom(PrivateLetter letter) {
        if (letter == null) {
            return -1;
        }
        return createOrQueryRoom(letter.getMessageType(), letter.getImUser(), currentImUser());
    }

    /**
     * Returns the id of the room for this triple, creating the room on first use. Returns -1 when
     * there is no database or the peer is empty.
     */
    public static synchronized long createOrQueryRoom(String roomType, String chatImUser, String ownerImUser) {
        DaoSession daoSession = YZBApplication.getDaoSession();
        if (daoSession == null || TextUtils.isEmpty(chatImUser)) {
            return -1;
        }
        String type = TextUtils.isEmpty(roomType) ? ROOM_TYPE_PRIVATE : roomType;
        String owner = ownerImUser == null ? "" : ownerImUser;
        ChatRoomEntity room = queryRoom(daoSession, type, chatImUser, owner);
        if (room != null) {
            return room.getId();
        }
        room = new ChatRoomEntity(null, type, chatImUser, owner, System.currentTimeMillis());
        return daoSession.getChatRoomEntityDao().insert(room);
    }

    /**
     * The room with this id, or null.
     */
    static ChatRoomEntity getRoom(long roomId) {
        DaoSession daoSession = YZBApplication.getDaoSession();
        if (daoSession == null || roomId <= 0) {
            return null;
        }
        return daoSession.getChatRoomEntityDao().load(roomId);
    }

    /**
     * Deletes the room row only; its messages are deleted with ChatUtil.deleteMessageFromRoomId.
     */
    public static void deleteRoom(long roomId) {
        DaoSession daoSession = YZBApplication.getDaoSession();
        if (daoSession == null || roomId <= 0) {
            return;
        }
        daoSession.getChatRoomEntityDao().deleteByKey(roomId);
    }

    private static ChatRoomEntity queryRoom(DaoSession daoSession, String roomType, String chatImUser, String ownerImUser) {
        List<ChatRoomEntity> rooms = daoSession.getChatRoomEntityDao().queryBuilder()
                .where(ChatRoomEntityDao.Properties.Room_type.eq(roomType),
                        ChatRoomEntityDao.Properties.Chat_imuser.eq(chatImUser),
                        ChatRoomEntityDao.Properties.Owner_imuser.eq(ownerImUser))
                .orderAsc(ChatRoomEntityDao.Properties.Id)
                .limit(1)
                .list();
        return rooms.isEmpty() ? null : rooms.get(0);
    }

    /**
     * The logged-in user's im user id, or "" when nobody is logged in.
     */
    static String currentImUser() {
        User user = YZBApplication.getCurrentUser();
        if (user == null || user.getNew_imuser() == null) {
            return "";
        }
        return user.getNew_imuser();
    }
}
