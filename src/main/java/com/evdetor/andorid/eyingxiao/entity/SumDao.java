/*
 * Maps the four int counters of Sum to the SUM table through greenDAO, which calls these hooks
 * when it inserts, loads and refreshes rows. The column order is fixed in three places that must
 * agree: the Properties ordinals, the 1-based bind indexes in both bindValues overloads, and the
 * cursor offsets read in both readEntity methods. The table has no key column, so every key hook
 * returns null or false.
 */
package com.evdetor.andorid.eyingxiao.entity;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

public class SumDao extends AbstractDao<Sum, Void> {

    public static final String TABLENAME = "SUM";

    /**
     * Properties of entity Sum.<br/>
     * Can be used for QueryBuilder and for referencing column names.
*/
    public static class Properties {
        /**
         * Ordinal 0 here is bind index 1 and cursor column offset + 0, and each later property
         * shifts by one in the same way.
         */
        public final static Property Used = new Property(0, int.class, "used", false, "USED");
        public final static Property Exposure = new Property(1, int.class, "exposure", false, "EXPOSURE");
        public final static Property Click = new Property(2, int.class, "click", false, "CLICK");
        public final static Property Transmit = new Property(3, int.class, "transmit", false, "TRANSMIT");
    }


    public SumDao(DaoConfig config) {
        super(config);
    }
    
    public SumDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement gains IF NOT EXISTS, so calling it on a database
        // that already has the table does nothing instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"SUM\" (" + //
                "\"USED\" INTEGER NOT NULL ," + // 0: used
                "\"EXPOSURE\" INTEGER NOT NULL ," + // 1: exposure
                "\"CLICK\" INTEGER NOT NULL ," + // 2: click
                "\"TRANSMIT\" INTEGER NOT NULL );"); // 3: transmit
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"SUM\"";
        db.execSQL(sql);
    }

    /**
     * Clears earlier bindings first because greenDAO reuses compiled statements, then binds each
     * int as a long, so used goes to parameter 1 and transmit to parameter 4.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, Sum entity) {
        stmt.clearBindings();
        stmt.bindLong(1, entity.getUsed());
        stmt.bindLong(2, entity.getExposure());
        stmt.bindLong(3, entity.getClick());
        stmt.bindLong(4, entity.getTransmit());
    }

    /**
     * Same binding as the DatabaseStatement overload, for a raw SQLiteStatement; if a column is
     * added, both overloads must change together.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, Sum entity) {
        stmt.clearBindings();
        stmt.bindLong(1, entity.getUsed());
        stmt.bindLong(2, entity.getExposure());
        stmt.bindLong(3, entity.getClick());
        stmt.bindLong(4, entity.getTransmit());
    }

    /** @inheritdoc */
    @Override
    public Void readKey(Cursor cursor, int offset) {
        // No key column exists, so there is nothing to read from the cursor.
        return null;
    }    

    /** @inheritdoc */
    @Override
    public Sum readEntity(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the row, so with offset 4, used comes
        // from column 4 and transmit from column 7. The values go to the Sum constructor in the
        // order used, exposure, click, transmit.
        Sum entity = new Sum( //
            cursor.getInt(offset + 0), // used
            cursor.getInt(offset + 1), // exposure
            cursor.getInt(offset + 2), // click
            cursor.getInt(offset + 3) // transmit
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, Sum entity, int offset) {
        // Overwrites an existing instance in place, reading the same columns as the constructing
        // overload.
        entity.setUsed(cursor.getInt(offset + 0));
        entity.setExposure(cursor.getInt(offset + 1));
        entity.setClick(cursor.getInt(offset + 2));
        entity.setTransmit(cursor.getInt(offset + 3));
     }
    
    /** @inheritdoc */
    @Override
    protected final Void updateKeyAfterInsert(Sum entity, long rowId) {
        // Unsupported or missing PK type
        return null;
    }
    
    /** @inheritdoc */
    @Override
    public Void getKey(Sum entity) {
        return null;
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey(Sum entity) {
        // Returning false reports that no Sum carries a key.
        return false;
    }

    /** @inheritdoc */
    @Override    
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
