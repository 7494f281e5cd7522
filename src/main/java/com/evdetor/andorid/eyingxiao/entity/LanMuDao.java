/*
 * Maps LanMu objects to the SQLite table LAN_MU for greenDAO, keyed by the id string, with a
 * nullable name and tuijian as a NOT NULL integer. Writes go through bindValues and reads through
 * readEntity, in the column order fixed by Properties and createTable. Because the key is held by
 * the entity, an insert does not change it.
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
 * DAO for table "LAN_MU".
*/
public class LanMuDao extends AbstractDao<LanMu, String> {

    public static final String TABLENAME = "LAN_MU";

    /**
     * Properties of entity LanMu.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, String.class, "id", true, "ID");
        public final static Property Name = new Property(1, String.class, "name", false, "NAME");
        /**
         * Ordinal 2 is bind index 3 and cursor column offset+2.
         */
        public final static Property Tuijian = new Property(2, int.class, "tuijian", false, "TUIJIAN");
    }


    public LanMuDao(DaoConfig config) {
        super(config);
    }
    
    public LanMuDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // The NOT NULL on TUIJIAN matches the primitive field, which can never be null.
        db.execSQL("CREATE TABLE " + constraint + "\"LAN_MU\" (" + //
                "\"ID\" TEXT PRIMARY KEY NOT NULL ," + // 0: id
                "\"NAME\" TEXT," + // 1: name
                "\"TUIJIAN\" INTEGER NOT NULL );"); // 2: tuijian
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"LAN_MU\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, LanMu entity) {
        // Clearing keeps a null name from inheriting the value bound for the previous entity on
        // this reused statement.
        stmt.clearBindings();
 
        String id = entity.getId();
        if (id != null) {
            stmt.bindString(1, id);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }
        // Bound on every call, widened from int to long; for example, 1 is stored as INTEGER 1.
        stmt.bindLong(3, entity.getTuijian());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, LanMu entity) {
        // Must bind the same slots as the DatabaseStatement overload above.
        stmt.clearBindings();
 
        String id = entity.getId();
        if (id != null) {
            stmt.bindString(1, id);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }
        stmt.bindLong(3, entity.getTuijian());
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // The id is the first column, so it is read at offset+0.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    @Override
    public LanMu readEntity(Cursor cursor, int offset) {
        // offset is the index of this entity's first column in the cursor row, so with offset 0
        // the name comes from column 1 and tuijian from column 2.
        LanMu entity = new LanMu( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // name
            cursor.getInt(offset + 2) // tuijian
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, LanMu entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        // getInt needs no isNull guard, as TUIJIAN is NOT NULL.
        entity.setTuijian(cursor.getInt(offset + 2));
     }
    
    @Override
    protected final String updateKeyAfterInsert(LanMu entity, long rowId) {
        // The text id is the key, so rowId is not used.
        return entity.getId();
    }
    
    @Override
    public String getKey(LanMu entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(LanMu entity) {
        // Only a non-null id counts as a key.
        return entity.getId() != null;
    }

    @Override    
    protected final boolean isEntityUpdateable() {
        // Returns true because LanMu can be changed in place through its setters, which the
        // refilling readEntity overload uses.
        return true;
    }
    
}
