/*
 * Fixes the chat database schema at version 5 and serves as the entry point that creates, drops
 * and opens the three chat tables. createAllTables and dropAllTables call each DAO's static DDL
 * method in turn. The constructor registers the same three DAO classes, so the base class builds a
 * DaoConfig for each, and newSession hands those configs to DaoSession. OpenHelper creates the
 * tables when the database file is first made; DevOpenHelper, on any version change, drops every
 * table and recreates it empty. newDevSession chains these steps: helper, then writable database,
 * then master, then session.
 */
package com.valvivio.video.chat_new.greendao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

/**
 * Master of DAO (schema version 5): knows all DAOs.
*/
public class DaoMaster extends AbstractDaoMaster {
    /**
     * Passed to both open helpers; raising it makes DevOpenHelper.onUpgrade run the next time the
     * database is opened.
     */
    public static final int SCHEMA_VERSION = 5;

    /** Creates underlying database table using DAOs. */
    public static void createAllTables(Database db, boolean ifNotExists) {
        ChatMessageEntityDao.createTable(db, ifNotExists);
        ChatRoomEntityDao.createTable(db, ifNotExists);
        ChatUserEntityDao.createTable(db, ifNotExists);
    }
    
    /** Drops underlying database table using DAOs. */
    public static void dropAllTables(Database db, boolean ifExists) {
        ChatMessageEntityDao.dropTable(db, ifExists);
        ChatRoomEntityDao.dropTable(db, ifExists);
        ChatUserEntityDao.dropTable(db, ifExists);
    }
    
    public static DaoSession newDevSession(Context context, String name) {
        // getWritableDb opens or creates the named database file and runs onCreate or onUpgrade as
        // needed before the master is built on top of it.
        Database db = new DevOpenHelper(context, name).getWritableDb();
        DaoMaster daoMaster = new DaoMaster(db);
        return daoMaster.newSession();
    }
    
    public DaoMaster(SQLiteDatabase db) {
        this(new StandardDatabase(db));
    }
    
    public DaoMaster(Database db) {
        // Each DAO class registered here also needs a table in createAllTables and a field in
        // DaoSession, because DaoSession looks up each config by class in daoConfigMap.
        super(db, SCHEMA_VERSION);
        registerDaoClass(ChatMessageEntityDao.class);
        registerDaoClass(ChatRoomEntityDao.class);
        registerDaoClass(ChatUserEntityDao.class);
    }
    
    @Override
    public DaoSession newSession() {
        // With the Session identity scope, entities loaded by the same key within one session come
        // back as the same object.
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }
    
    @Override
    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }
    
    /**
     * WARNING: Drops all table on Upgrade! Use only during development.
     */
    public static class DevOpenHelper extends OpenHelper {
        public DevOpenHelper(Context context, String name) {
            super(context, name);
        }
        
        public DevOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory);
        }

        @Override
        public void onUpgrade(Database db, int oldVersion, int newVersion) {
            Log.i("greenDAO", "Upgrading schema from version " + oldVersion + " to " + newVersion + " by dropping all tables");
            // ifExists true tolerates tables that the older schema never had. onCreate then
            // rebuilds them empty, so every stored message, room and user row is discarded on
            // upgrade.
            dropAllTables(db, true);
            onCreate(db);
        }
    }
    
    /**
     * Calls {@link #createAllTables(Database, boolean)} in {@link #onCreate(Database)} - without dropping before create.
     * Convenience class for SQLiteOpenHelpers.
     */
    public static abstract class OpenHelper extends DatabaseOpenHelper {
        public OpenHelper(Context context, String name) {
            super(context, name, SCHEMA_VERSION);
        }
        
        public OpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory, SCHEMA_VERSION);
        }
        
        @Override
        public void onCreate(Database db) {
            Log.i("greenDAO", "Creating tables for schema version " + SCHEMA_VERSION);
            // ifNotExists is false because onCreate runs only for a new database, where none of
            // the tables exist yet.
            createAllTables(db, false);
        }
    }
    
}
