/*
 * Maps AdTemplate objects to the AD_TEMPLATE SQLite table through greenDAO, keyed by the string
 * id. DaoMaster calls createTable and dropTable when building or resetting the schema. On writes,
 * greenDAO calls bindValues to fill an insert or update statement from the getters. On reads, it
 * calls readKey and readEntity with a cursor and a column offset. Each mapping uses the same
 * column order, from 0 (id) to 15 (wode), so that order is the contract shared by Properties, the
 * CREATE TABLE text, both bindValues methods and both readEntity methods.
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
 * DAO for table "AD_TEMPLATE".
 */
public class AdTemplateDao extends AbstractDao<AdTemplate, String> {

    /**
     * Used unquoted in the table name that greenDAO builds its own statements for; it must match
     * the quoted name in createTable and dropTable.
     */
    public static final String TABLENAME = "AD_TEMPLATE";

    /**
     * Properties of entity AdTemplate.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The first argument is the column ordinal, matching the cursor offsets in readEntity and
         * the bind position minus one in bindValues; the fourth argument marks Id as the primary
         * key.
         */
        public final static Property Id = new Property(0, String.class, "id", true, "ID");
        public final static Property U_id = new Property(1, String.class, "u_id", false, "U_ID");
        public final static Property Template_name = new Property(2, String.class, "template_name", false, "TEMPLATE_NAME");
        public final static Property Establish_date = new Property(3, String.class, "establish_date", false, "ESTABLISH_DATE");
        public final static Property Top_content = new Property(4, String.class, "top_content", false, "TOP_CONTENT");
        public final static Property Botton_content = new Property(5, String.class, "botton_content", false, "BOTTON_CONTENT");
        public final static Property Toplist = new Property(6, String.class, "Toplist", false, "TOPLIST");
        public final static Property Bottonlist = new Property(7, String.class, "Bottonlist", false, "BOTTONLIST");
        public final static Property State = new Property(8, int.class, "state", false, "STATE");
        public final static Property Isfloata = new Property(9, boolean.class, "isfloata", false, "ISFLOATA");
        public final static Property Isfloat = new Property(10, int.class, "isfloat", false, "ISFLOAT");
        public final static Property Type = new Property(11, int.class, "type", false, "TYPE");
        public final static Property Top_html = new Property(12, String.class, "top_html", false, "TOP_HTML");
        public final static Property Dow_html = new Property(13, String.class, "dow_html", false, "DOW_HTML");
        public final static Property Uid = new Property(14, String.class, "uid", false, "UID");
        public final static Property Wode = new Property(15, Integer.class, "wode", false, "WODE");
    }


    /**
     * This variant has no session, so only the session-taking constructor below is the one a
     * DaoSession would use.
     */
    public AdTemplateDao(DaoConfig config) {
        super(config);
    }

    public AdTemplateDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, an existing AD_TEMPLATE table is kept and the call succeeds; with
        // false, creating over an existing table makes execSQL fail.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // Columns for the four primitive fields are NOT NULL, because bindValues always binds
        // them; wode is a plain INTEGER, so a null Integer stays NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"AD_TEMPLATE\" (" +
                "\"ID\" TEXT PRIMARY KEY NOT NULL ," + // 0: id
                "\"U_ID\" TEXT," + // 1: u_id
                "\"TEMPLATE_NAME\" TEXT," + // 2: template_name
                "\"ESTABLISH_DATE\" TEXT," + // 3: establish_date
                "\"TOP_CONTENT\" TEXT," + // 4: top_content
                "\"BOTTON_CONTENT\" TEXT," + // 5: botton_content
                "\"TOPLIST\" TEXT," + // 6: Toplist
                "\"BOTTONLIST\" TEXT," + // 7: Bottonlist
                "\"STATE\" INTEGER NOT NULL ," + // 8: state
                "\"ISFLOATA\" INTEGER NOT NULL ," + // 9: isfloata
                "\"ISFLOAT\" INTEGER NOT NULL ," + // 10: isfloat
                "\"TYPE\" INTEGER NOT NULL ," + // 11: type
                "\"TOP_HTML\" TEXT," + // 12: top_html
                "\"DOW_HTML\" TEXT," + // 13: dow_html
                "\"UID\" TEXT," + // 14: uid
                "\"WODE\" INTEGER);"); // 15: wode
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a table that is not there makes execSQL fail; DaoMaster's
        // upgrade path passes true for this reason.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"AD_TEMPLATE\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, AdTemplate entity) {
        // Clearing first matters because greenDAO reuses statements. A null string field below is
        // simply not bound, so without this the value from the previous entity at that position
        // would be written instead of NULL.
        stmt.clearBindings();

        // Bind positions are 1-based, one above the column ordinal; for example, id at ordinal 0
        // binds at 1, and wode at ordinal 15 binds at 16.
        String id = entity.getId();
        if (id != null) {
            stmt.bindString(1, id);
        }

        String u_id = entity.getU_id();
        if (u_id != null) {
            stmt.bindString(2, u_id);
        }

        String template_name = entity.getTemplate_name();
        if (template_name != null) {
            stmt.bindString(3, template_name);
        }

        String establish_date = entity.getEstablish_date();
        if (establish_date != null) {
            stmt.bindString(4, establish_date);
        }

        String top_content = entity.getTop_content();
        if (top_content != null) {
            stmt.bindString(5, top_content);
        }

        String botton_content = entity.getBotton_content();
        if (botton_content != null) {
            stmt.bindString(6, botton_content);
        }

        String Toplist = entity.getToplist();
        if (Toplist != null) {
            stmt.bindString(7, Toplist);
        }

        String Bottonlist = entity.getBottonlist();
        if (Bottonlist != null) {
            stmt.bindString(8, Bottonlist);
        }
        // The four primitive fields are bound unconditionally, which matches their NOT NULL
        // columns.
        stmt.bindLong(9, entity.getState());
        // A boolean true becomes 1 and false becomes 0, which readEntity turns back into true for
        // any non-zero value.
        stmt.bindLong(10, entity.getIsfloata() ? 1L : 0L);
        stmt.bindLong(11, entity.getIsfloat());
        stmt.bindLong(12, entity.getType());

        String top_html = entity.getTop_html();
        if (top_html != null) {
            stmt.bindString(13, top_html);
        }

        String dow_html = entity.getDow_html();
        if (dow_html != null) {
            stmt.bindString(14, dow_html);
        }

        String uid = entity.getUid();
        if (uid != null) {
            stmt.bindString(15, uid);
        }

        Integer wode = entity.getWode();
        if (wode != null) {
            // The Integer is unboxed to a long only after the null check, so a null wode leaves
            // position 16 unbound, and therefore NULL after clearBindings.
            stmt.bindLong(16, wode);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, AdTemplate entity) {
        // The same mapping as the DatabaseStatement overload, for the plain Android
        // SQLiteStatement; both must be kept identical whenever a column changes.
        stmt.clearBindings();

        String id = entity.getId();
        if (id != null) {
            stmt.bindString(1, id);
        }

        String u_id = entity.getU_id();
        if (u_id != null) {
            stmt.bindString(2, u_id);
        }

        String template_name = entity.getTemplate_name();
        if (template_name != null) {
            stmt.bindString(3, template_name);
        }

        String establish_date = entity.getEstablish_date();
        if (establish_date != null) {
            stmt.bindString(4, establish_date);
        }

        String top_content = entity.getTop_content();
        if (top_content != null) {
            stmt.bindString(5, top_content);
        }

        String botton_content = entity.getBotton_content();
        if (botton_content != null) {
            stmt.bindString(6, botton_content);
        }

        String Toplist = entity.getToplist();
        if (Toplist != null) {
            stmt.bindString(7, Toplist);
        }

        String Bottonlist = entity.getBottonlist();
        if (Bottonlist != null) {
            stmt.bindString(8, Bottonlist);
        }
        stmt.bindLong(9, entity.getState());
        stmt.bindLong(10, entity.getIsfloata() ? 1L : 0L);
        stmt.bindLong(11, entity.getIsfloat());
        stmt.bindLong(12, entity.getType());

        String top_html = entity.getTop_html();
        if (top_html != null) {
            stmt.bindString(13, top_html);
        }

        String dow_html = entity.getDow_html();
        if (dow_html != null) {
            stmt.bindString(14, dow_html);
        }

        String uid = entity.getUid();
        if (uid != null) {
            stmt.bindString(15, uid);
        }

        Integer wode = entity.getWode();
        if (wode != null) {
            stmt.bindLong(16, wode);
        }
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // The key is the id at column 0, relative to offset; a NULL id yields a null key rather
        // than an empty string.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }

    /**
     * @inheritdoc
     */
    @Override
    public AdTemplate readEntity(Cursor cursor, int offset) {
        // The offset lets the columns start later in a wide cursor, as in a joined query: with
        // offset 3, id is read from column 3 and wode from column 18. Values are passed
        // positionally into the AdTemplate constructor, whose parameter order must match.
        AdTemplate entity = new AdTemplate(
                cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // id
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // u_id
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // template_name
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // establish_date
                cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // top_content
                cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // botton_content
                cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // Toplist
                cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // Bottonlist
                cursor.getInt(offset + 8), // state
                cursor.getShort(offset + 9) != 0, // isfloata
                cursor.getInt(offset + 10), // isfloat
                cursor.getInt(offset + 11), // type
                cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // top_html
                cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // dow_html
                cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // uid
                cursor.isNull(offset + 15) ? null : cursor.getInt(offset + 15) // wode
        );
        return entity;
    }

    /**
     * @inheritdoc
     */
    @Override
    public void readEntity(Cursor cursor, AdTemplate entity, int offset) {
        // Refills an existing instance instead of creating one, using the same column offsets as
        // the constructor-based readEntity above.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setU_id(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setTemplate_name(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setEstablish_date(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setTop_content(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setBotton_content(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setToplist(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setBottonlist(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        // No null checks for these four columns, because they are declared NOT NULL and bindValues
        // always writes them.
        entity.setState(cursor.getInt(offset + 8));
        // Any non-zero stored value reads back as true, so a stored 2 would also become true.
        entity.setIsfloata(cursor.getShort(offset + 9) != 0);
        entity.setIsfloat(cursor.getInt(offset + 10));
        entity.setType(cursor.getInt(offset + 11));
        entity.setTop_html(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setDow_html(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setUid(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        // A NULL column gives a null Integer rather than 0, so an absent wode survives a round
        // trip.
        entity.setWode(cursor.isNull(offset + 15) ? null : cursor.getInt(offset + 15));
    }

    @Override
    protected final String updateKeyAfterInsert(AdTemplate entity, long rowId) {
        // Ignores the SQLite rowId and returns the entity's own string id, because the key is the
        // text primary key and is not generated by the insert.
        return entity.getId();
    }

    /**
     * @inheritdoc
     */
    @Override
    public String getKey(AdTemplate entity) {
        // A null entity yields a null key here, unlike hasKey below.
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /**
     * @inheritdoc
     */
    @Override
    public boolean hasKey(AdTemplate entity) {
        // Calls getId directly, so the entity passed in must not be null; a null id means the
        // entity has no key yet.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true lets greenDAO run update statements for this entity, in addition to
        // inserts and deletes.
        return true;
    }

}
