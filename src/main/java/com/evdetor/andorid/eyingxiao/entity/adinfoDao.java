/*
 * Stores adinfo objects in the ADINFO table through greenDAO, which calls these hooks to fill
 * statements and to read cursor rows. The three string columns are nullable TEXT and the two int
 * columns are INTEGER NOT NULL. That split decides both the null checks when binding and the
 * isNull checks when reading. Column order is fixed by the Properties ordinals and must match the
 * bind indexes, the cursor offsets and the parameter order of the adinfo constructor used in
 * readEntity. The table has no key column, so the key hooks return null or false.
 */
package com.evdetor.andorid.eyingxiao.entity;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

public class adinfoDao extends AbstractDao<adinfo, Void> {

    public static final String TABLENAME = "ADINFO";

    /**
     * Properties of entity adinfo.<br/>
     * Can be used for QueryBuilder and for referencing column names.
*/
    public static class Properties {
        /**
         * Ordinal 0 maps to bind index 1 and cursor column offset + 0; the last property,
         * Img_type, is ordinal 4 and bind index 5.
         */
        public final static Property Img_path = new Property(0, String.class, "img_path", false, "IMG_PATH");
        public final static Property Img_info = new Property(1, String.class, "img_info", false, "IMG_INFO");
        public final static Property Ad_info = new Property(2, String.class, "ad_info", false, "AD_INFO");
        public final static Property Ad_type = new Property(3, int.class, "ad_type", false, "AD_TYPE");
        public final static Property Img_type = new Property(4, int.class, "img_type", false, "IMG_TYPE");
    }


    public adinfoDao(DaoConfig config) {
        super(config);
    }
    
    public adinfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // IF NOT EXISTS is added only when ifNotExists is true, so repeating the create on an
        // existing table is skipped rather than failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"ADINFO\" (" + //
                "\"IMG_PATH\" TEXT," + // 0: img_path
                "\"IMG_INFO\" TEXT," + // 1: img_info
                "\"AD_INFO\" TEXT," + // 2: ad_info
                "\"AD_TYPE\" INTEGER NOT NULL ," + // 3: ad_type
                "\"IMG_TYPE\" INTEGER NOT NULL );"); // 4: img_type
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a table that does not exist raises an SQL error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"ADINFO\"";
        db.execSQL(sql);
    }

    /**
     * clearBindings must run first because a null string is simply not bound, and an unbound
     * parameter is written as NULL only once earlier values from a reused statement are cleared.
     * For example, an entity with img_path null binds nothing at 1, so IMG_PATH gets NULL, while
     * ad_type and img_type are always bound at 4 and 5.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, adinfo entity) {
        stmt.clearBindings();
 
        String img_path = entity.getImg_path();
        if (img_path != null) {
            stmt.bindString(1, img_path);
        }
 
        String img_info = entity.getImg_info();
        if (img_info != null) {
            stmt.bindString(2, img_info);
        }
 
        String ad_info = entity.getAd_info();
        if (ad_info != null) {
            stmt.bindString(3, ad_info);
        }
        stmt.bindLong(4, entity.getAd_type());
        stmt.bindLong(5, entity.getImg_type());
    }

    /**
     * Mirrors the DatabaseStatement overload for a raw SQLiteStatement, so both must be edited
     * together.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, adinfo entity) {
        stmt.clearBindings();
 
        String img_path = entity.getImg_path();
        if (img_path != null) {
            stmt.bindString(1, img_path);
        }
 
        String img_info = entity.getImg_info();
        if (img_info != null) {
            stmt.bindString(2, img_info);
        }
 
        String ad_info = entity.getAd_info();
        if (ad_info != null) {
            stmt.bindString(3, ad_info);
        }
        stmt.bindLong(4, entity.getAd_type());
        stmt.bindLong(5, entity.getImg_type());
    }

    /** @inheritdoc */
    @Override
    public Void readKey(Cursor cursor, int offset) {
        return null;
    }    

    /** @inheritdoc */
    @Override
    public adinfo readEntity(Cursor cursor, int offset) {
        // Each TEXT column is checked with isNull so that a NULL value becomes a null field. The
        // int columns need no check because the table forbids NULL there. With offset 2, img_path
        // is read from column 2 and img_type from column 6.
        adinfo entity = new adinfo( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // img_path
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // img_info
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // ad_info
            cursor.getInt(offset + 3), // ad_type
            cursor.getInt(offset + 4) // img_type
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, adinfo entity, int offset) {
        // Refreshes an existing instance in place from the same columns and with the same null
        // handling as the constructing overload.
        entity.setImg_path(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setImg_info(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setAd_info(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setAd_type(cursor.getInt(offset + 3));
        entity.setImg_type(cursor.getInt(offset + 4));
     }
    
    /** @inheritdoc */
    @Override
    protected final Void updateKeyAfterInsert(adinfo entity, long rowId) {
        // Unsupported or missing PK type
        return null;
    }
    
    /** @inheritdoc */
    @Override
    public Void getKey(adinfo entity) {
        return null;
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey(adinfo entity) {
        // Returning false reports that no adinfo carries a key.
        return false;
    }

    /** @inheritdoc */
    @Override    
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
