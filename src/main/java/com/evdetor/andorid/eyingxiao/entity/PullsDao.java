/*
 * Maps Pulls objects to the SQLite table PULLS for greenDAO, keyed by a Long in the _id column.
 * That column is an INTEGER PRIMARY KEY AUTOINCREMENT and so is an alias of the SQLite row id. On
 * insert the base class binds the fields through bindValues, then updateKeyAfterInsert copies the
 * row id SQLite chose back into the entity. Reads rebuild objects through readEntity, and every
 * method here must follow the column order set by Properties and createTable.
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
 * DAO for table "PULLS".
*/
public class PullsDao extends AbstractDao<Pulls, Long> {

    public static final String TABLENAME = "PULLS";

    /**
     * Properties of entity Pulls.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Unlike the other tables, the key column is named _id, and queries built from this
         * Property use that name.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Title = new Property(1, String.class, "title", false, "TITLE");
        /**
         * DESC is an SQL keyword, usable as a column name only because createTable wraps every
         * name in double quotes; any hand-written SQL must quote it too.
         */
        public final static Property Desc = new Property(2, String.class, "desc", false, "DESC");
        public final static Property Content = new Property(3, String.class, "content", false, "CONTENT");
        public final static Property Send_date = new Property(4, String.class, "send_date", false, "SEND_DATE");
        public final static Property Date = new Property(5, long.class, "date", false, "DATE");
        public final static Property State = new Property(6, int.class, "state", false, "STATE");
    }


    public PullsDao(DaoConfig config) {
        super(config);
    }
    
    public PullsDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // AUTOINCREMENT makes SQLite pick a row id larger than any used before in this table, so a
        // deleted message's id is never handed to a new one; DATE and STATE are NOT NULL to match
        // their primitive fields.
        db.execSQL("CREATE TABLE " + constraint + "\"PULLS\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"TITLE\" TEXT," + // 1: title
                "\"DESC\" TEXT," + // 2: desc
                "\"CONTENT\" TEXT," + // 3: content
                "\"SEND_DATE\" TEXT," + // 4: send_date
                "\"DATE\" INTEGER NOT NULL ," + // 5: date
                "\"STATE\" INTEGER NOT NULL );"); // 6: state
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"PULLS\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Pulls entity) {
        // The statement is reused, so clearing turns each skipped null field into NULL instead of
        // the previous entity's value.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // A null id leaves slot 1 NULL, and SQLite then assigns the row id itself; for
            // example, if ids 1 to 5 have ever been used, the next insert gets 6.
            stmt.bindLong(1, id);
        }
 
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(2, title);
        }
 
        String desc = entity.getDesc();
        if (desc != null) {
            stmt.bindString(3, desc);
        }
 
        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(4, content);
        }
 
        String send_date = entity.getSend_date();
        if (send_date != null) {
            stmt.bindString(5, send_date);
        }
        // date and state are primitives, bound every time, so a Pulls never given a date is stored
        // with DATE 0.
        stmt.bindLong(6, entity.getDate());
        stmt.bindLong(7, entity.getState());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, Pulls entity) {
        // Must bind the same slots as the DatabaseStatement overload above.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(2, title);
        }
 
        String desc = entity.getDesc();
        if (desc != null) {
            stmt.bindString(3, desc);
        }
 
        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(4, content);
        }
 
        String send_date = entity.getSend_date();
        if (send_date != null) {
            stmt.bindString(5, send_date);
        }
        stmt.bindLong(6, entity.getDate());
        stmt.bindLong(7, entity.getState());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Read as a Long; a stored row always has a value here, since the column aliases the row
        // id.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public Pulls readEntity(Cursor cursor, int offset) {
        // offset is where this entity's first column lies in the cursor, so with offset 0
        // send_date is column 4, date column 5 and state column 6.
        Pulls entity = new Pulls( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // title
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // desc
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // content
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // send_date
            cursor.getLong(offset + 5), // date
            cursor.getInt(offset + 6) // state
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, Pulls entity, int offset) {
        // Refills an existing object in place, covering all seven columns in the same order as the
        // constructor call above.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setTitle(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setDesc(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setContent(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setSend_date(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setDate(cursor.getLong(offset + 5));
        entity.setState(cursor.getInt(offset + 6));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(Pulls entity, long rowId) {
        // Writes the new row id into the entity so that later updates and deletes by key find this
        // row; for example, rowId 6 becomes id 6 and is also returned as the key.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(Pulls entity) {
        if(entity != null) {
            // Null for a Pulls that has not been inserted.
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(Pulls entity) {
        // False before insert, when the id is null, and true once updateKeyAfterInsert has set it.
        return entity.getId() != null;
    }

    @Override    
    protected final boolean isEntityUpdateable() {
        // Returns true because Pulls has setters, which updateKeyAfterInsert and the refilling
        // readEntity overload rely on.
        return true;
    }
    
}
