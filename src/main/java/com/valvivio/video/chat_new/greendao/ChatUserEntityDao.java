/*
 * Maps ChatUserEntity objects to rows of the CHAT_USER_ENTITY table through greenDAO's
 * AbstractDao, keyed by a nullable Long id stored in the _id column. createTable and dropTable
 * issue the table DDL. On writes the base class calls bindValues to fill statement parameters 1 to
 * 5 in column order; on reads it calls readKey and readEntity with a cursor offset pointing at the
 * first of this entity's five columns. After an insert, updateKeyAfterInsert writes the SQLite row
 * id back into the entity so later updates and deletes can find its row. The Properties ordinals,
 * DDL column order, bind positions and cursor offsets must all stay in step.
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
 * DAO for table "CHAT_USER_ENTITY".
*/
public class ChatUserEntityDao extends AbstractDao<ChatUserEntity, Long> {

    public static final String TABLENAME = "CHAT_USER_ENTITY";

    /**
     * Properties of entity ChatUserEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Ordinal 0 matches cursor offset + 0 and bind position 1; the true flag marks this
         * property as the primary key, stored in the column "_id" rather than "ID".
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Number = new Property(1, String.class, "number", false, "NUMBER");
        public final static Property Nickname = new Property(2, String.class, "nickname", false, "NICKNAME");
        public final static Property Logourl = new Property(3, String.class, "logourl", false, "LOGOURL");
        public final static Property ImUser = new Property(4, String.class, "imUser", false, "IM_USER");
    }


    public ChatUserEntityDao(DaoConfig config) {
        super(config);
    }
    
    public ChatUserEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement reads CREATE TABLE IF NOT EXISTS "CHAT_USER_ENTITY"
        // (...), so running it against an existing table does nothing instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"CHAT_USER_ENTITY\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"NUMBER\" TEXT," + // 1: number
                "\"NICKNAME\" TEXT," + // 2: nickname
                "\"LOGOURL\" TEXT," + // 3: logourl
                "\"IM_USER\" TEXT);"); // 4: imUser
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"CHAT_USER_ENTITY\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, ChatUserEntity entity) {
        // clearBindings resets every parameter to NULL, so a null field leaves its column NULL
        // instead of keeping a value bound for an earlier entity on a reused statement. Positions
        // are one-based: 1 is _id and 5 is IM_USER. A null id leaves _id NULL, which lets
        // AUTOINCREMENT assign one.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String number = entity.getNumber();
        if (number != null) {
            stmt.bindString(2, number);
        }
 
        String nickname = entity.getNickname();
        if (nickname != null) {
            stmt.bindString(3, nickname);
        }
 
        String logourl = entity.getLogourl();
        if (logourl != null) {
            stmt.bindString(4, logourl);
        }
 
        String imUser = entity.getImUser();
        if (imUser != null) {
            stmt.bindString(5, imUser);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, ChatUserEntity entity) {
        // Same binding as the DatabaseStatement overload but for the platform SQLiteStatement;
        // when a column is added, both overloads must change together.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String number = entity.getNumber();
        if (number != null) {
            stmt.bindString(2, number);
        }
 
        String nickname = entity.getNickname();
        if (nickname != null) {
            stmt.bindString(3, nickname);
        }
 
        String logourl = entity.getLogourl();
        if (logourl != null) {
            stmt.bindString(4, logourl);
        }
 
        String imUser = entity.getImUser();
        if (imUser != null) {
            stmt.bindString(5, imUser);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is the index of this entity's first column in the cursor. For example, with
        // offset 3 the key is read from column 3 and the IM_USER column from column 7.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public ChatUserEntity readEntity(Cursor cursor, int offset) {
        // Each column is checked with isNull before it is read, because getLong would turn a NULL
        // id into 0, and the entity would then look as if it had a key.
        ChatUserEntity entity = new ChatUserEntity(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // number
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // nickname
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // logourl
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4) // imUser
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, ChatUserEntity entity, int offset) {
        // Refills an existing instance in place, using the same column order and null handling as
        // the constructor form above.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setNumber(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setNickname(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setLogourl(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setImUser(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(ChatUserEntity entity, long rowId) {
        // rowId is the value SQLite assigned to _id, for example 42 after inserting an entity
        // whose id was null. Storing it makes hasKey return true from then on.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(ChatUserEntity entity) {
        // Accepts a null entity and returns null, whereas hasKey dereferences its argument.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(ChatUserEntity entity) {
        // Returns false until an id has been set, either by the caller or by updateKeyAfterInsert.
        return entity.getId() != null;
    }

    @Override    
    protected final boolean isEntityUpdateable() {
        // Returning true lets the base class issue UPDATE statements for this table.
        return true;
    }
    
}
