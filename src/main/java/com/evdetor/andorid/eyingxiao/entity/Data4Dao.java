/*
 * Maps Data4 objects to the DATA4 table, which has two nullable text columns and no declared
 * primary key. Because the key type is Void, every key method here reports no key: readKey and
 * getKey give null and hasKey gives false. As a result, the id value is treated as ordinary data,
 * not as an identity.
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
 * DAO for table "DATA4".
*/
public class Data4Dao extends AbstractDao<Data4, Void> {

    public static final String TABLENAME = "DATA4";

    /**
     * Properties of entity Data4.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The false flag means ID is not a primary key, so duplicate or null ids are accepted.
         */
        public final static Property Id = new Property(0, String.class, "id", false, "ID");
        public final static Property Attribute = new Property(1, String.class, "attribute", false, "ATTRIBUTE");
    }


    public Data4Dao(DaoConfig config) {
        super(config);
    }
    
    public Data4Dao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // No NOT NULL or key constraints, so any pair of values, including two NULLs, can be
        // inserted any number of times.
        db.execSQL("CREATE TABLE " + constraint + "\"DATA4\" (" +
                "\"ID\" TEXT," + // 0: id
                "\"ATTRIBUTE\" TEXT);"); // 1: attribute
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"DATA4\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Data4 entity) {
        // Unbound positions after clearBindings are NULL, so a null id or attribute is stored as
        // NULL rather than as the previous entity's value.
        stmt.clearBindings();
 
        String id = entity.getId();
        if (id != null) {
            stmt.bindString(1, id);
        }
 
        String attribute = entity.getAttribute();
        if (attribute != null) {
            stmt.bindString(2, attribute);
        }
    }

    /**
     * Keep these bindings identical to the DatabaseStatement variant above.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, Data4 entity) {
        stmt.clearBindings();
 
        String id = entity.getId();
        if (id != null) {
            stmt.bindString(1, id);
        }
 
        String attribute = entity.getAttribute();
        if (attribute != null) {
            stmt.bindString(2, attribute);
        }
    }

    @Override
    public Void readKey(Cursor cursor, int offset) {
        return null;
    }    

    @Override
    public Data4 readEntity(Cursor cursor, int offset) {
        Data4 entity = new Data4(
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1) // attribute
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, Data4 entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setAttribute(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
     }
    
    /**
     * The row id SQLite assigns is discarded; with no key column there is nothing to copy it into.
     */
    @Override
    protected final Void updateKeyAfterInsert(Data4 entity, long rowId) {
        // Unsupported or missing PK type
        return null;
    }
    
    @Override
    public Void getKey(Data4 entity) {
        return null;
    }

    /**
     * False for every entity, even one with a non-null id, since id is not the key.
     */
    @Override    
    public boolean hasKey(Data4 entity) {
        return false;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
