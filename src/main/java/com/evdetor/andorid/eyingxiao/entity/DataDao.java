/*
 * Maps Data objects to the SQLite table DATA for greenDAO, keyed by the id string, with attribute
 * as a nullable text column. Writes bind fields through bindValues, and reads rebuild objects
 * through readEntity, both in the column order set by Properties and createTable. Because the key
 * is a text value held by the entity, an insert never changes the entity's key.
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
 * DAO for table "DATA".
*/
public class DataDao extends AbstractDao<Data, String> {

    public static final String TABLENAME = "DATA";

    /**
     * Properties of entity Data.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, String.class, "id", true, "ID");
        /**
         * Ordinal 1 pairs with bind index 2 and cursor column offset+1.
         */
        public final static Property Attribute = new Property(1, String.class, "attribute", false, "ATTRIBUTE");
    }


    public DataDao(DaoConfig config) {
        super(config);
    }
    
    public DataDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists false the plain CREATE TABLE fails if DATA already exists.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"DATA\" (" + //
                "\"ID\" TEXT PRIMARY KEY NOT NULL ," + // 0: id
                "\"ATTRIBUTE\" TEXT);"); // 1: attribute
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"DATA\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Data entity) {
        // Clearing keeps a null attribute from inheriting the value bound for the previous entity
        // on this reused statement.
        stmt.clearBindings();
 
        String id = entity.getId();
        if (id != null) {
            stmt.bindString(1, id);
        }
 
        String attribute = entity.getAttribute();
        if (attribute != null) {
            // Left unbound when attribute is null, which stores NULL in ATTRIBUTE.
            stmt.bindString(2, attribute);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, Data entity) {
        // Must bind the same slots as the DatabaseStatement overload above.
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
    public String readKey(Cursor cursor, int offset) {
        // The key is the first column, so it is read at offset+0.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    @Override
    public Data readEntity(Cursor cursor, int offset) {
        // offset is where this entity's first column sits in the cursor row, so with offset 0 the
        // id is column 0 and attribute column 1.
        Data entity = new Data( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1) // attribute
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, Data entity, int offset) {
        // Refills an existing object instead of making a new one, through the setters Data
        // provides.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setAttribute(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
     }
    
    @Override
    protected final String updateKeyAfterInsert(Data entity, long rowId) {
        // The text id is the key; the SQLite row id is not used.
        return entity.getId();
    }
    
    @Override
    public String getKey(Data entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(Data entity) {
        // True when the entity carries its primary key, which for Data just means a non-null id.
        return entity.getId() != null;
    }

    @Override    
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
