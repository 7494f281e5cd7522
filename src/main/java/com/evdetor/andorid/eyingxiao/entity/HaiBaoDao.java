/*
 * Maps HaiBao objects to the SQLite table HAI_BAO for greenDAO: a TEXT id primary key, nullable
 * name, cover_url and userId text columns, and isvip as a NOT NULL integer. The base class binds
 * fields through bindValues on writes and rebuilds objects through readEntity on reads, both in
 * the column order of Properties and createTable. Because the key is the id string, an insert
 * leaves the entity's key unchanged.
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
 * DAO for table "HAI_BAO".
*/
public class HaiBaoDao extends AbstractDao<HaiBao, String> {

    public static final String TABLENAME = "HAI_BAO";

    /**
     * Properties of entity HaiBao.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, String.class, "id", true, "ID");
        public final static Property Name = new Property(1, String.class, "name", false, "NAME");
        public final static Property Cover_url = new Property(2, String.class, "cover_url", false, "COVER_URL");
        /**
         * A primitive int mapped to an INTEGER NOT NULL column, so a value is always written.
         */
        public final static Property Isvip = new Property(3, int.class, "isvip", false, "ISVIP");
        public final static Property UserId = new Property(4, String.class, "userId", false, "USER_ID");
    }


    public HaiBaoDao(DaoConfig config) {
        super(config);
    }
    
    public HaiBaoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Column order here must match the Property ordinals: ID, NAME, COVER_URL, ISVIP and
        // USER_ID are 0 through 4.
        db.execSQL("CREATE TABLE " + constraint + "\"HAI_BAO\" (" + //
                "\"ID\" TEXT PRIMARY KEY NOT NULL ," + // 0: id
                "\"NAME\" TEXT," + // 1: name
                "\"COVER_URL\" TEXT," + // 2: cover_url
                "\"ISVIP\" INTEGER NOT NULL ," + // 3: isvip
                "\"USER_ID\" TEXT);"); // 4: userId
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"HAI_BAO\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, HaiBao entity) {
        // The statement is reused across entities, so clearing keeps a null name, cover_url or
        // userId from carrying over the previous entity's value.
        stmt.clearBindings();
 
        String id = entity.getId();
        if (id != null) {
            stmt.bindString(1, id);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }
 
        String cover_url = entity.getCover_url();
        if (cover_url != null) {
            stmt.bindString(3, cover_url);
        }
        // isvip is primitive, so it is bound every time with no null check; the int widens to the
        // long bindLong takes, so 1 is stored as INTEGER 1.
        stmt.bindLong(4, entity.getIsvip());
 
        String userId = entity.getUserId();
        if (userId != null) {
            // Slot 5 stays NULL when userId was never set.
            stmt.bindString(5, userId);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, HaiBao entity) {
        // Same slots and null handling as the DatabaseStatement overload; change both together.
        stmt.clearBindings();
 
        String id = entity.getId();
        if (id != null) {
            stmt.bindString(1, id);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }
 
        String cover_url = entity.getCover_url();
        if (cover_url != null) {
            stmt.bindString(3, cover_url);
        }
        stmt.bindLong(4, entity.getIsvip());
 
        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(5, userId);
        }
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // The key column comes first, so it is read at offset+0 as a string.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    @Override
    public HaiBao readEntity(Cursor cursor, int offset) {
        // Builds a new HaiBao from the row; offset is where this entity's first column lies in the
        // cursor, so with offset 0 cover_url is read from column 2 and isvip from column 3.
        HaiBao entity = new HaiBao( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // name
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // cover_url
            cursor.getInt(offset + 3), // isvip
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4) // userId
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, HaiBao entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setCover_url(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        // Needs no isNull check, since ISVIP is NOT NULL in the table.
        entity.setIsvip(cursor.getInt(offset + 3));
        entity.setUserId(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
     }
    
    @Override
    protected final String updateKeyAfterInsert(HaiBao entity, long rowId) {
        // The key is the entity's text id; the SQLite row id is ignored.
        return entity.getId();
    }
    
    @Override
    public String getKey(HaiBao entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(HaiBao entity) {
        // True only when the id string is set; an entity with a null id has no key.
        return entity.getId() != null;
    }

    @Override    
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
