/*
 * Maps AdClass rows to and from the AD_CLASS table for greenDAO. The table has three TEXT columns,
 * with ID as the primary key. Each Property ordinal equals the cursor offset used in readEntity,
 * and bind indexes are that ordinal plus one. The key is the entity's own string id, so inserts
 * never take a key from SQLite's rowid.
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
 * DAO for table "AD_CLASS".
*/
public class AdClassDao extends AbstractDao<AdClass, String> {

    /**
     * Table name, which must match the quoted name in createTable and dropTable.
     */
    public static final String TABLENAME = "AD_CLASS";

    /**
     * Properties of entity AdClass.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0, with true marking it as the primary key. It is read at cursor offset 0 and
         * bound at index 1.
         */
        public final static Property Id = new Property(0, String.class, "id", true, "ID");
        public final static Property C_name = new Property(1, String.class, "c_name", false, "C_NAME");
        public final static Property Foud_date = new Property(2, String.class, "foud_date", false, "FOUD_DATE");
    }


    /**
     * The first constructor has no session; the second is the one that gives the DAO a DaoSession.
     */
    public AdClassDao(DaoConfig config) {
        super(config);
    }
    
    public AdClassDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists set, an existing table is left alone instead of the statement failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"AD_CLASS\" (" + //
                "\"ID\" TEXT PRIMARY KEY NOT NULL ," + // 0: id
                "\"C_NAME\" TEXT," + // 1: c_name
                "\"FOUD_DATE\" TEXT);"); // 2: foud_date
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists set, dropping a missing table is not an error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"AD_CLASS\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, AdClass entity) {
        // Clearing first means a null field below stays SQL NULL instead of keeping the previous
        // row's value.
        stmt.clearBindings();
 
        String id = entity.getId();
        // A null id is left unbound, so it is NULL, and the NOT NULL primary key makes the insert
        // fail.
        if (id != null) {
            stmt.bindString(1, id);
        }
 
        String c_name = entity.getC_name();
        if (c_name != null) {
            stmt.bindString(2, c_name);
        }
 
        String foud_date = entity.getFoud_date();
        if (foud_date != null) {
            stmt.bindString(3, foud_date);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, AdClass entity) {
        stmt.clearBindings();
 
        String id = entity.getId();
        if (id != null) {
            stmt.bindString(1, id);
        }
 
        String c_name = entity.getC_name();
        if (c_name != null) {
            stmt.bindString(2, c_name);
        }
 
        String foud_date = entity.getFoud_date();
        if (foud_date != null) {
            stmt.bindString(3, foud_date);
        }
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // The key is the first column of the row, so it is read at the offset itself.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    @Override
    public AdClass readEntity(Cursor cursor, int offset) {
        // A NULL column becomes a null field rather than the cursor's default for a missing value.
        AdClass entity = new AdClass( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // c_name
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2) // foud_date
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, AdClass entity, int offset) {
        // Fills an existing entity in place from the same offsets as the constructor path.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setC_name(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setFoud_date(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
     }
    
    @Override
    protected final String updateKeyAfterInsert(AdClass entity, long rowId) {
        // The key is the text id the entity already carries, so the numeric rowId is ignored.
        return entity.getId();
    }
    
    @Override
    public String getKey(AdClass entity) {
        // A null entity has no key, so null is returned instead of throwing.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(AdClass entity) {
        // Unlike getKey, this does not check for a null entity.
        return entity.getId() != null;
    }

    @Override    
    protected final boolean isEntityUpdateable() {
        // True lets update calls write an existing AdClass back to its row.
        return true;
    }
    
}
