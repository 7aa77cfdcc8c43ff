/*
 * Holds one instance of each chat DAO for a single session, built from the configs the master
 * registered. The constructor clones each config so that the identity cache it initialises belongs
 * to this session alone. It then creates each DAO around its cloned config and registers it by
 * entity class, so the generic session methods can route an entity to its DAO. clear empties those
 * caches; after that, loads return objects read fresh from the database.
 */
package com.valvivio.video.chat_new.greendao;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

public class DaoSession extends AbstractDaoSession {

    private final ChatMessageEntityDao chatMessageEntityDao;
    private final ChatRoomEntityDao chatRoomEntityDao;
    private final ChatUserEntityDao chatUserEntityDao;

    private final DaoConfig chatMessageEntityDaoConfig;
    private final DaoConfig chatRoomEntityDaoConfig;
    private final DaoConfig chatUserEntityDaoConfig;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // Cloning leaves the master's map untouched, so two sessions never share an identity
        // scope. get would yield null for a class that DaoMaster did not register, and the clone
        // call would then throw.
        chatMessageEntityDaoConfig = daoConfigMap.get(ChatMessageEntityDao.class).clone();
        chatMessageEntityDaoConfig.initIdentityScope(type);

        chatRoomEntityDaoConfig = daoConfigMap.get(ChatRoomEntityDao.class).clone();
        chatRoomEntityDaoConfig.initIdentityScope(type);

        chatUserEntityDaoConfig = daoConfigMap.get(ChatUserEntityDao.class).clone();
        chatUserEntityDaoConfig.initIdentityScope(type);

        chatMessageEntityDao = new ChatMessageEntityDao(chatMessageEntityDaoConfig, this);
        chatRoomEntityDao = new ChatRoomEntityDao(chatRoomEntityDaoConfig, this);
        chatUserEntityDao = new ChatUserEntityDao(chatUserEntityDaoConfig, this);

        registerDao(ChatMessageEntity.class, chatMessageEntityDao);
        registerDao(ChatRoomEntity.class, chatRoomEntityDao);
        registerDao(ChatUserEntity.class, chatUserEntityDao);
    }
    
    public void clear() {
        // Only in-memory identity caches are emptied; no table rows are deleted.
        chatMessageEntityDaoConfig.clearIdentityScope();
        chatRoomEntityDaoConfig.clearIdentityScope();
        chatUserEntityDaoConfig.clearIdentityScope();
    }

    public ChatMessageEntityDao getChatMessageEntityDao() {
        return chatMessageEntityDao;
    }

    public ChatRoomEntityDao getChatRoomEntityDao() {
        return chatRoomEntityDao;
    }

    public ChatUserEntityDao getChatUserEntityDao() {
        return chatUserEntityDao;
    }

}
