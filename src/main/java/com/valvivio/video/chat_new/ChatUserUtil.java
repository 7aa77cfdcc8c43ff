package com.valvivio.video.chat_new;

import android.text.TextUtils;

import com.valvivio.video.app.YZBApplication;
import com.valvivio.video.bean.user.User;
import com.valvivio.video.chat_new.greendao.ChatUserEntity;
import com.valvivio.video.chat_new.greendao.ChatUserEntityDao;
import com.valvivio.video.chat_new.greendao.DaoSession;

import java.util.List;

/**
 * The local cache of chat peers (table CHAT_USER_ENTITY), one row per im user.
 */
public class ChatUserUtil {

    private ChatUserUtil() {
    }

    /**
     * The cached peer with this im user id, or null when it is not cached (or there is no
     * database).
     */
    public static ChatUserEntity getChatUserinfo(String imUser) {
        DaoSession daoSession = YZBApplication.getDaoSession();
        if (daoSession == null || TextUtils.isEmpty(imUser)) {
            return null;
        }
        List<ChatUserEntity> users = daoSession.getChatUserEntityDao().queryBuilder()
                .where(ChatUserEntityDao.Properties.ImUser.eq(imUser))
                .orderAsc(ChatUserEntityDao.Properties.Id)
                .limit(1)
                .list();
        return users.isEmpty() ? null : users.get(0);
    }

    /**
     * The cached peer with this account number, or null.
     */
    static ChatUserEntity getChatUserinfoByNumber(String number) {
        DaoSession daoSession = YZBApplication.getDaoSession();
        if (daoSession == null || TextUtils.isEmpty(number)) {
            return null;
        }
        List<ChatUserEntity> users = daoSession.getChatUserEntityDao().queryBuilder()
                .where(ChatUserEntityDao.Properties.Number.eq(number))
                .orderAsc(ChatUserEntityDao.Properties.Id)
                .limit(1)
                .list();
        return users.isEmpty() ? null : users.get(0);
    }

    /**
     * Stores a peer under its im user id. An existing row is updated, and a field that is empty in
     * the given entity keeps its stored value. An entity without im user id is ignored.
     */
    public static synchronized void saveUserinfoToCache(ChatUserEntity entity) {
        DaoSession daoSession = YZBApplication.getDaoSession();
        if (daoSession == null || entity == null || TextUtils.isEmpty(entity.getImUser())) {
            return;
        }
        ChatUserEntity stored = getChatUserinfo(entity.getImUser());
        if (stored == null) {
            entity.setId(null);
            daoSession.getChatUserEntityDao().insert(entity);
            return;
        }
        if (!TextUtils.isEmpty(entity.getNumber())) {
            stored.setNumber(entity.getNumber());
        }
        if (!TextUtils.isEmpty(entity.getNickname())) {
            stored.setNickname(entity.getNickname());
        }
        if (!TextUtils.isEmpty(entity.getLogourl())) {
            stored.setLogourl(entity.getLogourl());
        }
        daoSession.getChatUserEntityDao().update(stored);
        // The caller's object now matches the row.
        entity.setId(stored.getId());
        entity.setNumber(stored.getNumber());
        entity.setNickname(stored.getNickname());
        entity.setLogourl(stored.getLogourl());
    }

    /**
     * Stores a user profile as a chat peer: its im user id, name (the account number), nickname
     * and avatar. A user without im user id is ignored.
     */
    public static void saveUserinfoToCache(User user) {
        if (user == null || TextUtils.isEmpty(user.getNew_imuser())) {
            return;
        }
        ChatUserEntity entity = new ChatUserEntity();
        entity.setImUser(user.getNew_imuser());
        entity.setNumber(user.getName());
        entity.setNickname(user.getNickname());
        entity.setLogourl(user.getLogourl());
        saveUserinfoToCache(entity);
    }

    /**
     * A user's account number changed (for example by a number tool): every cached row with the
     * old number gets the new one.
     */
    public static void updateUserNumber(String oldNumber, String newNumber) {
        DaoSession daoSession = YZBApplication.getDaoSession();
        if (daoSession == null || TextUtils.isEmpty(oldNumber) || TextUtils.isEmpty(newNumber)) {
            return;
        }
        ChatUserEntityDao dao = daoSession.getChatUserEntityDao();
        List<ChatUserEntity> users = dao.queryBuilder()
                .where(ChatUserEntityDao.Properties.Number.eq(oldNumber))
                .list();
        for (ChatUserEntity user : users) {
            user.setNumber(newNumber);
        }
        if (!users.isEmpty()) {
            dao.updateInTx(users);
        }
    }
}
