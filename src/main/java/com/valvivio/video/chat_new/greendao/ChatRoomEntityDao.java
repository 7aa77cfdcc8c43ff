/*
 * Maps ChatRoomEntity objects to rows of CHAT_ROOM_ENTITY and back for greenDAO. The column order
 * is fixed by the ordinals in Properties: bindValues writes fields to statement slots ordinal + 1,
 * and readEntity reads them from cursor column offset + ordinal. A null id or null text field is
 * left unbound, so it is stored as NULL. On insert the new row id is written back into the entity,
 * so later updates and deletes find the same row.
 */
package com.valvivio.video.chat_new.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "CHAT_ROOM_ENTITY".
 * A room is found by (ROOM_TYPE, CHAT_IMUSER, OWNER_IMUSER); its _id is the chat_room_id of its
 * messages.
*/
public class ChatRoomEntityDao extends AbstractDao<ChatRoomEntity, Long> {

    /**
     * Must match the table name written in createTable and dropTable.
     */
    public static final String TABLENAME = "CHAT_ROOM_ENTITY";

    /**
     * Properties of entity ChatRoomEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * The first argument is the column index, so changing the order here means changing
         * createTable, both bindValues and both readEntity methods together.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Room_type = new Property(1, String.class, "room_type", false, "ROOM_TYPE");
        public final static Property Chat_imuser = new Property(2, String.class, "chat_imuser", false, "CHAT_IMUSER");
        public final static Property Owner_imuser = new Property(3, String.class, "owner_imuser", false, "OWNER_IMUSER");
        public final static Property Create_time = new Property(4, long.class, "create_time", false, "CREATE_TIME");
    }


    public ChatRoomEntityDao(DaoConfig config) {
        super(config);
    }
    
    public ChatRoomEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // Lets the call run against a database that already has the table, without an error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Only CREATE_TIME is NOT NULL, to match the primitive long field; the text columns and
        // _id accept null.
        db.execSQL("CREATE TABLE " + constraint + "\"CHAT_ROOM_ENTITY\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"ROOM_TYPE\" TEXT," + // 1: room_type
                "\"CHAT_IMUSER\" TEXT," + // 2: chat_imuser
                "\"OWNER_IMUSER\" TEXT," + // 3: owner_imuser
                "\"CREATE_TIME\" INTEGER NOT NULL);"); // 4: create_time
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"CHAT_ROOM_ENTITY\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, ChatRoomEntity entity) {
        // Statements are reused between entities, and a null field skips its bind. Without
        // clearing, that slot would keep the previous entity's value; once cleared it is bound as
        // NULL.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // A null id leaves _id NULL, so AUTOINCREMENT picks the next key.
            stmt.bindLong(1, id);
        }
 
        String room_type = entity.getRoom_type();
        if (room_type != null) {
            stmt.bindString(2, room_type);
        }
 
        String chat_imuser = entity.getChat_imuser();
        if (chat_imuser != null) {
            stmt.bindString(3, chat_imuser);
        }
 
        String owner_imuser = entity.getOwner_imuser();
        if (owner_imuser != null) {
            stmt.bindString(4, owner_imuser);
        }
 
        // Always bound because the field is a primitive; an entity whose time was never set stores
        // 0.
        stmt.bindLong(5, entity.getCreate_time());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, ChatRoomEntity entity) {
        // Same bindings as the DatabaseStatement overload but for the platform SQLiteStatement;
        // the two methods must stay in step.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String room_type = entity.getRoom_type();
        if (room_type != null) {
            stmt.bindString(2, room_type);
        }
 
        String chat_imuser = entity.getChat_imuser();
        if (chat_imuser != null) {
            stmt.bindString(3, chat_imuser);
        }
 
        String owner_imuser = entity.getOwner_imuser();
        if (owner_imuser != null) {
            stmt.bindString(4, owner_imuser);
        }
 
        stmt.bindLong(5, entity.getCreate_time());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is the cursor column where this entity's columns start, 0 for a plain query on
        // this table. For example, with offset 5 the key is column 5 and create_time is column 9.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public ChatRoomEntity readEntity(Cursor cursor, int offset) {
        ChatRoomEntity entity = new ChatRoomEntity( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // room_type
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // chat_imuser
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // owner_imuser
            cursor.getLong(offset + 4) // create_time
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, ChatRoomEntity entity, int offset) {
        // Refills an existing entity in place, with the same column layout as the
        // constructor-based readEntity.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setRoom_type(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setChat_imuser(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setOwner_imuser(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setCreate_time(cursor.getLong(offset + 4));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(ChatRoomEntity entity, long rowId) {
        // Stores the row id from the insert as the entity's id, so later update or delete calls on
        // this object key on the same row.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(ChatRoomEntity entity) {
        // Returns null for a null entity, whereas hasKey below throws a NullPointerException on
        // one.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(ChatRoomEntity entity) {
        // False for an entity that has not been inserted yet and was given no id.
        return entity.getId() != null;
    }

    @Override    
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
