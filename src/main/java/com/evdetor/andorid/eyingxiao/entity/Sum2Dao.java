/*
 * Maps Sum2 objects to a SUM2 table of four NOT NULL integer columns with no primary key. The
 * static createTable and dropTable run the schema SQL, bindValues copies the four counters into an
 * insert statement, and readEntity turns cursor columns back into a Sum2. The column order in
 * CREATE, the Property ordinals, the bind indexes and the read offsets must stay in step.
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
 * DAO for table "SUM2".
 */
public class Sum2Dao extends AbstractDao<Sum2, Void> {

    public static final String TABLENAME = "SUM2";

    /**
     * Properties of entity Sum2.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Used = new Property(0, int.class, "used", false, "USED");
        public final static Property Exposure = new Property(1, int.class, "exposure", false, "EXPOSURE");
        public final static Property Click = new Property(2, int.class, "click", false, "CLICK");
        public final static Property Transmit = new Property(3, int.class, "transmit", false, "TRANSMIT");
    }


    public Sum2Dao(DaoConfig config) {
        super(config);
    }

    public Sum2Dao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // NOT NULL fits because Sum2's fields are primitive ints that cannot be null, which is
        // also why readEntity reads them without isNull checks.
        db.execSQL("CREATE TABLE " + constraint + "\"SUM2\" (" + //
                "\"USED\" INTEGER NOT NULL ," + // 0: used
                "\"EXPOSURE\" INTEGER NOT NULL ," + // 1: exposure
                "\"CLICK\" INTEGER NOT NULL ," + // 2: click
                "\"TRANSMIT\" INTEGER NOT NULL );"); // 3: transmit
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"SUM2\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Sum2 entity) {
        stmt.clearBindings();
        // Every column is bound on each call, since no field can be null. Parameter indexes start
        // at 1, so USED (ordinal 0) goes to index 1 and TRANSMIT to index 4, each int widened to
        // long.
        stmt.bindLong(1, entity.getUsed());
        stmt.bindLong(2, entity.getExposure());
        stmt.bindLong(3, entity.getClick());
        stmt.bindLong(4, entity.getTransmit());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, Sum2 entity) {
        stmt.clearBindings();
        // Same as the DatabaseStatement overload, but for a plain SQLiteStatement; the two must
        // change together.
        stmt.bindLong(1, entity.getUsed());
        stmt.bindLong(2, entity.getExposure());
        stmt.bindLong(3, entity.getClick());
        stmt.bindLong(4, entity.getTransmit());
    }

    @Override
    public Void readKey(Cursor cursor, int offset) {
        return null;
    }    

    /** @inheritdoc */
    @Override
    public Sum2 readEntity(Cursor cursor, int offset) {
        // Columns are read from offset + k; with offset 0, for example, USED comes from column 0
        // and TRANSMIT from column 3, in the constructor's argument order.
        Sum2 entity = new Sum2( //
            cursor.getInt(offset + 0), // used
            cursor.getInt(offset + 1), // exposure
            cursor.getInt(offset + 2), // click
            cursor.getInt(offset + 3) // transmit
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, Sum2 entity, int offset) {
        entity.setUsed(cursor.getInt(offset + 0));
        entity.setExposure(cursor.getInt(offset + 1));
        entity.setClick(cursor.getInt(offset + 2));
        entity.setTransmit(cursor.getInt(offset + 3));
     }
    
    /** @inheritdoc */
    @Override
    protected final Void updateKeyAfterInsert(Sum2 entity, long rowId) {
        // Unsupported or missing PK type
        return null;
    }
    
    /** @inheritdoc */
    @Override
    public Void getKey(Sum2 entity) {
        // With no key column, this returns null, hasKey returns false for every entity, and
        // updateKeyAfterInsert drops the insert's rowId.
        return null;
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey(Sum2 entity) {
        return false;
    }

    /** @inheritdoc */
    @Override    
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
