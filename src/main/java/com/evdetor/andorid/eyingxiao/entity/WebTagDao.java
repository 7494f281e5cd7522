/*
 * Maps WebTag objects to the WEB_TAG table, which has two nullable TEXT columns, NAME and URL, and
 * no primary key. Name uses ordinal 0 and url ordinal 1. They bind at parameters 1 and 2 and are
 * read from cursor columns offset and offset+1. With no key, readKey, getKey and
 * updateKeyAfterInsert return null and hasKey returns false.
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
 * DAO for table "WEB_TAG".
*/
public class WebTagDao extends AbstractDao<WebTag, Void> {

    public static final String TABLENAME = "WEB_TAG";

    /**
     * Properties of entity WebTag.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Name = new Property(0, String.class, "name", false, "NAME");
        public final static Property Url = new Property(1, String.class, "url", false, "URL");
    }


    public WebTagDao(DaoConfig config) {
        super(config);
    }
    
    public WebTagDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // ifNotExists adds IF NOT EXISTS so an existing table is kept; nothing in the schema
        // prevents two rows with the same name.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"WEB_TAG\" (" + //
                "\"NAME\" TEXT," + // 0: name
                "\"URL\" TEXT);"); // 1: url
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"WEB_TAG\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, WebTag entity) {
        // Required before binding: a null name or url is skipped, so without clearing it would
        // keep the previous tag's value.
        stmt.clearBindings();
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(1, name);
        }
 
        String url = entity.getUrl();
        if (url != null) {
            stmt.bindString(2, url);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, WebTag entity) {
        // Mirrors the DatabaseStatement overload with identical indexes.
        stmt.clearBindings();
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(1, name);
        }
 
        String url = entity.getUrl();
        if (url != null) {
            stmt.bindString(2, url);
        }
    }

    @Override
    public Void readKey(Cursor cursor, int offset) {
        return null;
    }    

    @Override
    public WebTag readEntity(Cursor cursor, int offset) {
        // The constructor takes name then url, matching columns offset and offset+1; SQL NULL maps
        // to null.
        WebTag entity = new WebTag( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // name
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1) // url
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, WebTag entity, int offset) {
        // Overwrites both fields of the given instance in place.
        entity.setName(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setUrl(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
     }
    
    /**
     * rowId is ignored because WebTag has no key field to receive it.
     */
    @Override
    protected final Void updateKeyAfterInsert(WebTag entity, long rowId) {
        // Unsupported or missing PK type
        return null;
    }
    
    @Override
    public Void getKey(WebTag entity) {
        return null;
    }

    /**
     * Always false: a WebTag row cannot be looked up by key through this DAO.
     */
    @Override
    public boolean hasKey(WebTag entity) {
        return false;
    }

    @Override    
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
