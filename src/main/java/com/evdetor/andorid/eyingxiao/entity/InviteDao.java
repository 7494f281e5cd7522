/*
 * Maps Invite objects to rows of an INVITE table with eight nullable columns and no primary key.
 * The static createTable and dropTable run the schema SQL. On save, AbstractDao calls a bindValues
 * overload to copy fields into a prepared statement; on load it calls readEntity to build or
 * refill an Invite from cursor columns. The column order in CREATE, the Property ordinals, the
 * bind indexes and the read offsets must all agree, so any added or moved column has to change in
 * each place.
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
 * DAO for table "INVITE".
 */
public class InviteDao extends AbstractDao<Invite, Void> {

    public static final String TABLENAME = "INVITE";

    /**
     * Properties of entity Invite.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each Property's first argument is its column ordinal, the value added to offset in
         * readEntity; the false argument marks it as not a primary key, and none here is one.
         */
        public final static Property Name = new Property(0, String.class, "name", false, "NAME");
        public final static Property Sum = new Property(1, Integer.class, "sum", false, "SUM");
        public final static Property Money = new Property(2, Double.class, "money", false, "MONEY");
        public final static Property Type = new Property(3, Integer.class, "type", false, "TYPE");
        public final static Property Getmoney = new Property(4, Double.class, "getmoney", false, "GETMONEY");
        public final static Property Ysum = new Property(5, Integer.class, "ysum", false, "YSUM");
        public final static Property Esum = new Property(6, Integer.class, "esum", false, "ESUM");
        public final static Property U_ico = new Property(7, String.class, "u_ico", false, "U_ICO");
    }


    public InviteDao(DaoConfig config) {
        super(config);
    }

    public InviteDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // IF NOT EXISTS is added only when ifNotExists is true, so a repeated call then leaves an
        // existing table alone instead of failing. No column is NOT NULL, which lets every boxed
        // field of Invite be stored as SQL NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"INVITE\" (" + //
                "\"NAME\" TEXT," + // 0: name
                "\"SUM\" INTEGER," + // 1: sum
                "\"MONEY\" REAL," + // 2: money
                "\"TYPE\" INTEGER," + // 3: type
                "\"GETMONEY\" REAL," + // 4: getmoney
                "\"YSUM\" INTEGER," + // 5: ysum
                "\"ESUM\" INTEGER," + // 6: esum
                "\"U_ICO\" TEXT);"); // 7: u_ico
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a table that is absent makes execSQL throw.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"INVITE\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Invite entity) {
        // Bindings are cleared first because a null field is skipped rather than bound, so its
        // slot goes in as SQL NULL instead of keeping the value bound for the previous entity on
        // the same statement.
        stmt.clearBindings();
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(1, name);
        }
 
        Integer sum = entity.getSum();
        if (sum != null) {
            // Statement parameters count from 1 while Property ordinals count from 0, so property
            // k is bound at k+1; for example money, ordinal 2, is bound at index 3. The Integer is
            // unboxed and widened to long.
            stmt.bindLong(2, sum);
        }
 
        Double money = entity.getMoney();
        if (money != null) {
            stmt.bindDouble(3, money);
        }
 
        Integer type = entity.getType();
        if (type != null) {
            stmt.bindLong(4, type);
        }
 
        Double getmoney = entity.getGetmoney();
        if (getmoney != null) {
            stmt.bindDouble(5, getmoney);
        }
 
        Integer ysum = entity.getYsum();
        if (ysum != null) {
            stmt.bindLong(6, ysum);
        }
 
        Integer esum = entity.getEsum();
        if (esum != null) {
            stmt.bindLong(7, esum);
        }
 
        String u_ico = entity.getU_ico();
        if (u_ico != null) {
            stmt.bindString(8, u_ico);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, Invite entity) {
        // Same binding as the DatabaseStatement overload, but for a plain SQLiteStatement; both
        // must change together or the two save paths would write different columns.
        stmt.clearBindings();
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(1, name);
        }
 
        Integer sum = entity.getSum();
        if (sum != null) {
            stmt.bindLong(2, sum);
        }
 
        Double money = entity.getMoney();
        if (money != null) {
            stmt.bindDouble(3, money);
        }
 
        Integer type = entity.getType();
        if (type != null) {
            stmt.bindLong(4, type);
        }
 
        Double getmoney = entity.getGetmoney();
        if (getmoney != null) {
            stmt.bindDouble(5, getmoney);
        }
 
        Integer ysum = entity.getYsum();
        if (ysum != null) {
            stmt.bindLong(6, ysum);
        }
 
        Integer esum = entity.getEsum();
        if (esum != null) {
            stmt.bindLong(7, esum);
        }
 
        String u_ico = entity.getU_ico();
        if (u_ico != null) {
            stmt.bindString(8, u_ico);
        }
    }

    @Override
    public Void readKey(Cursor cursor, int offset) {
        return null;
    }    

    /** @inheritdoc */
    @Override
    public Invite readEntity(Cursor cursor, int offset) {
        // offset is the cursor column where this entity's columns start, so table column k is read
        // at offset + k; with offset 0, NAME comes from column 0 and U_ICO from column 7. Each
        // isNull check keeps SQL NULL as a Java null, and the argument order must match Invite's
        // constructor.
        Invite entity = new Invite( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // name
            cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1), // sum
            cursor.isNull(offset + 2) ? null : cursor.getDouble(offset + 2), // money
            cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3), // type
            cursor.isNull(offset + 4) ? null : cursor.getDouble(offset + 4), // getmoney
            cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5), // ysum
            cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6), // esum
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7) // u_ico
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, Invite entity, int offset) {
        // Refills an existing Invite in place from the same columns, so a NULL in the cursor
        // overwrites any value the object held with null.
        entity.setName(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setSum(cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1));
        entity.setMoney(cursor.isNull(offset + 2) ? null : cursor.getDouble(offset + 2));
        entity.setType(cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3));
        entity.setGetmoney(cursor.isNull(offset + 4) ? null : cursor.getDouble(offset + 4));
        entity.setYsum(cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5));
        entity.setEsum(cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6));
        entity.setU_ico(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
     }
    
    /** @inheritdoc */
    @Override
    protected final Void updateKeyAfterInsert(Invite entity, long rowId) {
        // Unsupported or missing PK type
        return null;
    }
    
    /** @inheritdoc */
    @Override
    public Void getKey(Invite entity) {
        // With no key column, this returns null, hasKey reports false for every entity, and
        // updateKeyAfterInsert drops the insert's rowId.
        return null;
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey(Invite entity) {
        return false;
    }

    /** @inheritdoc */
    @Override    
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
