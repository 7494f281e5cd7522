/*
 * Entry point of the greenDAO schema at version 56, covering all seventeen DAOs listed here,
 * including AdClassDao and AdTemplateDao. createAllTables and dropAllTables call each DAO's static
 * table method in turn. The open helpers use these methods when Android creates or upgrades the
 * database file. The constructor registers every DAO class on an open Database, after which
 * newSession hands the collected configurations to a DaoSession. A DAO class must appear in all
 * three lists to be created, dropped and usable from a session.
 */
package com.evdetor.andorid.eyingxiao.entity;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

/**
 * Master of DAO (schema version 56): knows all DAOs.
 */
public class DaoMaster extends AbstractDaoMaster {
    /**
     * The helpers pass this number to Android, which calls onUpgrade when a stored database has a
     * lower version. Through DevOpenHelper, raising it from 56 to 57 drops and recreates every
     * table, so stored rows are lost on the next open.
     */
    public static final int SCHEMA_VERSION = 56;

    /** Creates underlying database table using DAOs. */
    public static void createAllTables(Database db, boolean ifNotExists) {
        // Tables are created in this order, each one independently; with ifNotExists true,
        // existing tables are skipped rather than causing a failure.
        AdDao.createTable(db, ifNotExists);
        AdClassDao.createTable(db, ifNotExists);
        adinfoDao.createTable(db, ifNotExists);
        AdTemplateDao.createTable(db, ifNotExists);
        DataDao.createTable(db, ifNotExists);
        Data2Dao.createTable(db, ifNotExists);
        Data3Dao.createTable(db, ifNotExists);
        Data4Dao.createTable(db, ifNotExists);
        HaiBaoDao.createTable(db, ifNotExists);
        InviteDao.createTable(db, ifNotExists);
        LanMuDao.createTable(db, ifNotExists);
        PullsDao.createTable(db, ifNotExists);
        SumDao.createTable(db, ifNotExists);
        Sum2Dao.createTable(db, ifNotExists);
        UsersDao.createTable(db, ifNotExists);
        VersionDao.createTable(db, ifNotExists);
        WebTagDao.createTable(db, ifNotExists);
    }
    
    /** Drops underlying database table using DAOs. */
    public static void dropAllTables(Database db, boolean ifExists) {
        // Drops the same seventeen tables as createAllTables; a DAO added to one list and not the
        // other would leave an orphan table or fail to be rebuilt.
        AdDao.dropTable(db, ifExists);
        AdClassDao.dropTable(db, ifExists);
        adinfoDao.dropTable(db, ifExists);
        AdTemplateDao.dropTable(db, ifExists);
        DataDao.dropTable(db, ifExists);
        Data2Dao.dropTable(db, ifExists);
        Data3Dao.dropTable(db, ifExists);
        Data4Dao.dropTable(db, ifExists);
        HaiBaoDao.dropTable(db, ifExists);
        InviteDao.dropTable(db, ifExists);
        LanMuDao.dropTable(db, ifExists);
        PullsDao.dropTable(db, ifExists);
        SumDao.dropTable(db, ifExists);
        Sum2Dao.dropTable(db, ifExists);
        UsersDao.dropTable(db, ifExists);
        VersionDao.dropTable(db, ifExists);
        WebTagDao.dropTable(db, ifExists);
    }
    
    /**
     * Fixes the version to SCHEMA_VERSION and handles a fresh database; upgrades are left to
     * subclasses such as DevOpenHelper.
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
            // Passes false because onCreate runs only for a new, empty database, where no table
            // can already exist.
            createAllTables(db, false);
        }
    }
    
    /** WARNING: Drops all table on Upgrade! Use only during development. */
    public static class DevOpenHelper extends OpenHelper {
        public DevOpenHelper(Context context, String name) {
            super(context, name);
        }

        public DevOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory);
        }

        @Override
        public void onUpgrade(Database db, int oldVersion, int newVersion) {
            // The upgrade runs in two steps: first every table is dropped, then onCreate builds
            // them again empty. No data is carried from oldVersion to newVersion.
            Log.i("greenDAO", "Upgrading schema from version " + oldVersion + " to " + newVersion + " by dropping all tables");
            // Uses true so that a table missing from the older schema does not make the drop fail
            // partway through.
            dropAllTables(db, true);
            onCreate(db);
        }
    }

    public static DaoSession newDevSession(Context context, String name) {
        // Opening the writable database is what triggers onCreate or onUpgrade, so a version
        // mismatch wipes the tables before the session is returned.
        Database db = new DevOpenHelper(context, name).getWritableDb();
        DaoMaster daoMaster = new DaoMaster(db);
        return daoMaster.newSession();
    }
    
    public DaoMaster(SQLiteDatabase db) {
        // Wraps the Android SQLiteDatabase in greenDAO's StandardDatabase and delegates to the
        // Database constructor.
        this(new StandardDatabase(db));
    }
    
    public DaoMaster(Database db) {
        super(db, SCHEMA_VERSION);
        // Registration builds a DaoConfig per DAO class in daoConfigMap; a DAO missing here cannot
        // be obtained from any DaoSession made by this master.
        registerDaoClass(AdDao.class);
        registerDaoClass(AdClassDao.class);
        registerDaoClass(adinfoDao.class);
        registerDaoClass(AdTemplateDao.class);
        registerDaoClass(DataDao.class);
        registerDaoClass(Data2Dao.class);
        registerDaoClass(Data3Dao.class);
        registerDaoClass(Data4Dao.class);
        registerDaoClass(HaiBaoDao.class);
        registerDaoClass(InviteDao.class);
        registerDaoClass(LanMuDao.class);
        registerDaoClass(PullsDao.class);
        registerDaoClass(SumDao.class);
        registerDaoClass(Sum2Dao.class);
        registerDaoClass(UsersDao.class);
        registerDaoClass(VersionDao.class);
        registerDaoClass(WebTagDao.class);
    }
    
    public DaoSession newSession() {
        // IdentityScopeType.Session makes the session reuse one entity instance per key for as
        // long as the session lives.
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }
    
    public DaoSession newSession(IdentityScopeType type) {
        // Lets the caller pick the identity scope, for example None to get a fresh object on every
        // load.
        return new DaoSession(db, type, daoConfigMap);
    }
    
}
