/*
 * Maps Ad rows to and from the AD table for greenDAO. There are four TEXT columns and one INTEGER
 * column, with ID as the primary key. Property ordinals match cursor offsets, and bind indexes are
 * ordinal plus one. Only the TEXT fields may be NULL, and the int type is always written and read
 * as a number. Keys are the entities' own string ids.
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
 * DAO for table "AD".
*/
public class AdDao extends AbstractDao<Ad, String> {

    /**
     * Table name, matching the quoted name in createTable and dropTable.
     */
    public static final String TABLENAME = "AD";

    /**
     * Properties of entity Ad.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, String.class, "id", true, "ID");
        public final static Property Title = new Property(1, String.class, "title", false, "TITLE");
        public final static Property Icon = new Property(2, String.class, "icon", false, "ICON");
        public final static Property Url = new Property(3, String.class, "url", false, "URL");
        /**
         * The only non-text property, a primitive int at ordinal 4, so its column can never hold
         * NULL.
         */
        public final static Property Type = new Property(4, int.class, "type", false, "TYPE");
    }


    public AdDao(DaoConfig config) {
        super(config);
    }
    
    public AdDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // TYPE is declared NOT NULL because the int field always has a value to write.
        db.execSQL("CREATE TABLE " + constraint + "\"AD\" (" + //
                "\"ID\" TEXT PRIMARY KEY NOT NULL ," + // 0: id
                "\"TITLE\" TEXT," + // 1: title
                "\"ICON\" TEXT," + // 2: icon
                "\"URL\" TEXT," + // 3: url
                "\"TYPE\" INTEGER NOT NULL );"); // 4: type
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists set, a missing table does not make the drop fail.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"AD\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Ad entity) {
        // Clearing first keeps a null string field as NULL instead of the last row's bound value.
        stmt.clearBindings();
 
        String id = entity.getId();
        // A null id stays unbound, so the NOT NULL primary key rejects the row.
        if (id != null) {
            stmt.bindString(1, id);
        }
 
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(2, title);
        }
 
        String icon = entity.getIcon();
        if (icon != null) {
            stmt.bindString(3, icon);
        }
 
        String url = entity.getUrl();
        if (url != null) {
            stmt.bindString(4, url);
        }
        // Bound with no null check, so type 0 is written as 0, not NULL.
        stmt.bindLong(5, entity.getType());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, Ad entity) {
        // Mirrors the DatabaseStatement binding for a raw SQLiteStatement, index for index.
        stmt.clearBindings();
 
        String id = entity.getId();
        if (id != null) {
            stmt.bindString(1, id);
        }
 
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(2, title);
        }
 
        String icon = entity.getIcon();
        if (icon != null) {
            stmt.bindString(3, icon);
        }
 
        String url = entity.getUrl();
        if (url != null) {
            stmt.bindString(4, url);
        }
        stmt.bindLong(5, entity.getType());
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // The key column is at offset 0 of the row.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    @Override
    public Ad readEntity(Cursor cursor, int offset) {
        // The string columns become null when NULL. type uses getInt directly, relying on the NOT
        // NULL column.
        Ad entity = new Ad( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // title
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // icon
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // url
            cursor.getInt(offset + 4) // type
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, Ad entity, int offset) {
        // Overwrites every field of an existing entity from the same offsets as the constructor
        // version.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setTitle(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setIcon(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setUrl(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setType(cursor.getInt(offset + 4));
     }
    
    @Override
    protected final String updateKeyAfterInsert(Ad entity, long rowId) {
        // The key is the text id already set on the entity, so rowId is ignored.
        return entity.getId();
    }
    
    @Override
    public String getKey(Ad entity) {
        // A null entity gives a null key instead of throwing.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(Ad entity) {
        // Unlike getKey, this has no null-entity check.
        return entity.getId() != null;
    }

    @Override    
    protected final boolean isEntityUpdateable() {
        // True lets update calls write changed fields of an existing Ad back to its row.
        return true;
    }
    
}
