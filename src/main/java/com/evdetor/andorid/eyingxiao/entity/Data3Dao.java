/*
 * Maps Data3 objects to the DATA3 table, whose text ID column is the primary key, followed by a
 * nullable ATTRIBUTE text column and a NOT NULL integer TYPE column. Three numbering schemes share
 * that column order and must stay aligned: property ordinals 0 to 2, statement bind positions 1 to
 * 3, and cursor offsets offset+0 to offset+2. The key is the entity's own id string rather than
 * the SQLite row id.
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
 * DAO for table "DATA3".
*/
public class Data3Dao extends AbstractDao<Data3, String> {

    public static final String TABLENAME = "DATA3";

    /**
     * Properties of entity Data3.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The true flag marks ID as the primary key; ordinals here must match the column order in
         * createTable.
         */
        public final static Property Id = new Property(0, String.class, "id", true, "ID");
        public final static Property Attribute = new Property(1, String.class, "attribute", false, "ATTRIBUTE");
        public final static Property Type = new Property(2, int.class, "type", false, "TYPE");
    }


    public Data3Dao(DaoConfig config) {
        super(config);
    }
    
    public Data3Dao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // For example, ifNotExists true yields CREATE TABLE IF NOT EXISTS "DATA3" (...), which
        // does nothing when the table already exists instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"DATA3\" (" +
                "\"ID\" TEXT PRIMARY KEY NOT NULL ," + // 0: id
                "\"ATTRIBUTE\" TEXT," + // 1: attribute
                "\"TYPE\" INTEGER NOT NULL );"); // 2: type
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"DATA3\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Data3 entity) {
        // Clearing first matters because the statement is reused: a null id or attribute is left
        // unbound and so stored as NULL, instead of keeping the previous entity's value.
        stmt.clearBindings();
 
        String id = entity.getId();
        if (id != null) {
            stmt.bindString(1, id);
        }
 
        String attribute = entity.getAttribute();
        if (attribute != null) {
            stmt.bindString(2, attribute);
        }
        // Type is a primitive int, so it is always bound, matching the NOT NULL column.
        stmt.bindLong(3, entity.getType());
    }

    /**
     * Same bindings for the SQLiteStatement path; any change to one variant must be made in the
     * other.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, Data3 entity) {
        stmt.clearBindings();
 
        String id = entity.getId();
        if (id != null) {
            stmt.bindString(1, id);
        }
 
        String attribute = entity.getAttribute();
        if (attribute != null) {
            stmt.bindString(2, attribute);
        }
        stmt.bindLong(3, entity.getType());
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    @Override
    public Data3 readEntity(Cursor cursor, int offset) {
        Data3 entity = new Data3(
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // attribute
            cursor.getInt(offset + 2) // type
        );
        return entity;
    }
     
    /**
     * Fills an existing object in place, using the same offsets as the constructor-based
     * readEntity above.
     */
    @Override
    public void readEntity(Cursor cursor, Data3 entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setAttribute(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setType(cursor.getInt(offset + 2));
     }
    
    /**
     * The rowId from SQLite is ignored: the key is the id the entity already carries, so inserting
     * id "a" yields key "a" whatever row number SQLite assigned.
     */
    @Override
    protected final String updateKeyAfterInsert(Data3 entity, long rowId) {
        return entity.getId();
    }
    
    @Override
    public String getKey(Data3 entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /**
     * Unlike getKey, this expects a non-null entity; an entity whose id is null counts as keyless.
     */
    @Override    
    public boolean hasKey(Data3 entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
