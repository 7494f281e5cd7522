/*
 * Maps Version objects to the VERSION table, which has three nullable TEXT columns and no primary
 * key. bindValues writes version, descs and url to parameters 1 to 3, and readEntity reads them
 * back from cursor columns offset to offset+2. The Properties ordinals, the column list and both
 * directions must therefore keep the same order. Because there is no key, every key method returns
 * null or false.
 */
package com.evdetor.andorid.eyingxiao.entity;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table "VERSION".
*/
public class VersionDao extends AbstractDao<Version, Void> {

    public static final String TABLENAME = "VERSION";

    /**
     * Properties of entity Version.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Version = new Property(0, String.class, "version", false, "VERSION");
        public final static Property Descs = new Property(1, String.class, "descs", false, "DESCS");
        public final static Property Url = new Property(2, String.class, "url", false, "URL");
    }


    public VersionDao(DaoConfig config) {
        super(config);
    }
    
    public VersionDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // ifNotExists true gives CREATE TABLE IF NOT EXISTS, which leaves an existing table
        // untouched. No column has a constraint, so duplicate rows and all-NULL rows are accepted.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"VERSION\" (" + //
                "\"VERSION\" TEXT," + // 0: version
                "\"DESCS\" TEXT," + // 1: descs
                "\"URL\" TEXT);"); // 2: url
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"VERSION\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Version entity) {
        // Clearing drops the previous entity's values, so a null field here is stored as NULL
        // instead of keeping a stale value.
        stmt.clearBindings();
 
        String version = entity.getVersion();
        if (version != null) {
            stmt.bindString(1, version);
        }
 
        String descs = entity.getDescs();
        if (descs != null) {
            stmt.bindString(2, descs);
        }
 
        String url = entity.getUrl();
        if (url != null) {
            stmt.bindString(3, url);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, Version entity) {
        // Same layout as the DatabaseStatement overload; keep the two in step.
        stmt.clearBindings();
 
        String version = entity.getVersion();
        if (version != null) {
            stmt.bindString(1, version);
        }
 
        String descs = entity.getDescs();
        if (descs != null) {
            stmt.bindString(2, descs);
        }
 
        String url = entity.getUrl();
        if (url != null) {
            stmt.bindString(3, url);
        }
    }

    /**
     * No key column exists, so nothing is read and null is returned.
     */
    @Override
    public Void readKey(Cursor cursor, int offset) {
        return null;
    }    

    @Override
    public Version readEntity(Cursor cursor, int offset) {
        // Column offset+0 becomes version, offset+1 descs and offset+2 url, matching the Version
        // constructor's parameter order; NULL columns become null.
        Version entity = new Version( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // version
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // descs
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2) // url
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, Version entity, int offset) {
        // Reuses an existing instance and overwrites all three fields, so none keeps an older
        // value.
        entity.setVersion(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setDescs(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setUrl(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
     }
    
    /**
     * The SQLite rowId is not stored anywhere, since the entity has no key field to receive it.
     */
    @Override
    protected final Void updateKeyAfterInsert(Version entity, long rowId) {
        // Unsupported or missing PK type
        return null;
    }
    
    @Override
    public Void getKey(Version entity) {
        return null;
    }

    /**
     * Always false, so this DAO has no key by which to identify a stored Version.
     */
    @Override
    public boolean hasKey(Version entity) {
        return false;
    }

    @Override    
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
