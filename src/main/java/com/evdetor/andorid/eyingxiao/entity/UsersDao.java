/*
 * Maps Users objects to and from the USERS SQLite table for greenDAO: createTable and dropTable
 * manage the schema, the two bindValues methods copy an entity's 31 fields into a prepared insert
 * or update statement, and readKey and the two readEntity methods copy a cursor row back. Each
 * field has one ordinal that is used everywhere: its position in Properties, its column position
 * in the CREATE TABLE list and its cursor index relative to offset. Statement bind indexes are
 * that ordinal plus one. Adding, removing or reordering a field means changing all of these places
 * together, or values land in the wrong columns.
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
 * DAO for table "USERS".
*/
public class UsersDao extends AbstractDao<Users, String> {

    /**
     * Table name that createTable and dropTable also write literally as "USERS"; changing one
     * without the others leaves them pointing at different tables.
     */
    public static final String TABLENAME = "USERS";

    /**
     * Properties of entity Users.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The first argument is the ordinal shared with the column order and cursor index, the
         * boolean marks ID as the only primary key, and the last argument is the column name used
         * in SQL.
         */
        public final static Property Id = new Property(0, String.class, "id", true, "ID");
        public final static Property U_ico = new Property(1, String.class, "u_ico", false, "U_ICO");
        public final static Property Pwd = new Property(2, String.class, "pwd", false, "PWD");
        public final static Property Tel = new Property(3, String.class, "tel", false, "TEL");
        public final static Property City = new Property(4, String.class, "city", false, "CITY");
        public final static Property Regdate = new Property(5, String.class, "regdate", false, "REGDATE");
        /**
         * Type and Free are boxed Integer so that a NULL column can come back as null, unlike A
         * and Dl below.
         */
        public final static Property Type = new Property(6, Integer.class, "type", false, "TYPE");
        public final static Property Free = new Property(7, Integer.class, "free", false, "FREE");
        public final static Property Codes_id = new Property(8, String.class, "codes_id", false, "CODES_ID");
        public final static Property End_date = new Property(9, String.class, "end_date", false, "END_DATE");
        public final static Property Begin_date = new Property(10, String.class, "begin_date", false, "BEGIN_DATE");
        public final static Property Business_scope = new Property(11, String.class, "business_scope", false, "BUSINESS_SCOPE");
        public final static Property Company = new Property(12, String.class, "company", false, "COMPANY");
        public final static Property Principal = new Property(13, String.class, "principal", false, "PRINCIPAL");
        public final static Property Principal_tel = new Property(14, String.class, "principal_tel", false, "PRINCIPAL_TEL");
        public final static Property Intro = new Property(15, String.class, "intro", false, "INTRO");
        public final static Property Invite = new Property(16, String.class, "invite", false, "INVITE");
        public final static Property U_name = new Property(17, String.class, "u_name", false, "U_NAME");
        public final static Property Astrict = new Property(18, String.class, "astrict", false, "ASTRICT");
        public final static Property S = new Property(19, String.class, "s", false, "S");
        /**
         * S_money is a boxed Double stored in a REAL column through bindDouble and getDouble.
         */
        public final static Property S_money = new Property(20, Double.class, "s_money", false, "S_MONEY");
        public final static Property P_type = new Property(21, String.class, "p_type", false, "P_TYPE");
        public final static Property Qq = new Property(22, String.class, "qq", false, "QQ");
        public final static Property Wx = new Property(23, String.class, "wx", false, "WX");
        public final static Property Signature = new Property(24, String.class, "signature", false, "SIGNATURE");
        public final static Property Ewm = new Property(25, String.class, "ewm", false, "EWM");
        public final static Property Account = new Property(26, String.class, "account", false, "ACCOUNT");
        /**
         * A and Dl use primitive int, which cannot be null, so their columns are NOT NULL and both
         * bindValues methods bind them without a check.
         */
        public final static Property A = new Property(27, int.class, "a", false, "A");
        public final static Property Dl = new Property(28, int.class, "dl", false, "DL");
        public final static Property Dlfundate = new Property(29, String.class, "dlfundate", false, "DLFUNDATE");
        public final static Property Dlenddate = new Property(30, String.class, "dlenddate", false, "DLENDDATE");
    }


    /**
     * Passes the config straight to AbstractDao with no session.
     */
    public UsersDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * Same as above, but also hands the DaoSession to AbstractDao.
     */
    public UsersDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS "USERS" (...), so
        // calling it when the table already exists does nothing instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Column order here must match the Properties ordinals. ID is TEXT PRIMARY KEY NOT NULL, A
        // and DL are INTEGER NOT NULL, and every other column accepts NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"USERS\" (" + //
                "\"ID\" TEXT PRIMARY KEY NOT NULL ," + // 0: id
                "\"U_ICO\" TEXT," + // 1: u_ico
                "\"PWD\" TEXT," + // 2: pwd
                "\"TEL\" TEXT," + // 3: tel
                "\"CITY\" TEXT," + // 4: city
                "\"REGDATE\" TEXT," + // 5: regdate
                "\"TYPE\" INTEGER," + // 6: type
                "\"FREE\" INTEGER," + // 7: free
                "\"CODES_ID\" TEXT," + // 8: codes_id
                "\"END_DATE\" TEXT," + // 9: end_date
                "\"BEGIN_DATE\" TEXT," + // 10: begin_date
                "\"BUSINESS_SCOPE\" TEXT," + // 11: business_scope
                "\"COMPANY\" TEXT," + // 12: company
                "\"PRINCIPAL\" TEXT," + // 13: principal
                "\"PRINCIPAL_TEL\" TEXT," + // 14: principal_tel
                "\"INTRO\" TEXT," + // 15: intro
                "\"INVITE\" TEXT," + // 16: invite
                "\"U_NAME\" TEXT," + // 17: u_name
                "\"ASTRICT\" TEXT," + // 18: astrict
                "\"S\" TEXT," + // 19: s
                "\"S_MONEY\" REAL," + // 20: s_money
                "\"P_TYPE\" TEXT," + // 21: p_type
                "\"QQ\" TEXT," + // 22: qq
                "\"WX\" TEXT," + // 23: wx
                "\"SIGNATURE\" TEXT," + // 24: signature
                "\"EWM\" TEXT," + // 25: ewm
                "\"ACCOUNT\" TEXT," + // 26: account
                "\"A\" INTEGER NOT NULL ," + // 27: a
                "\"DL\" INTEGER NOT NULL ," + // 28: dl
                "\"DLFUNDATE\" TEXT," + // 29: dlfundate
                "\"DLENDDATE\" TEXT);"); // 30: dlenddate
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // ifExists true yields DROP TABLE IF EXISTS "USERS", which does not fail when the table is
        // missing; either way all stored rows are lost.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"USERS\"";
        db.execSQL(sql);
    }

    /**
     * Fills a greenDAO DatabaseStatement for an insert or update. The SQLiteStatement overload
     * below does the same on the Android statement type, so any change must be made in both.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, Users entity) {
        // Clearing first matters because a field that is null is simply not bound. It ends up NULL
        // only if the bindings left by the previous entity were removed first.
        stmt.clearBindings();
 
        String id = entity.getId();
        if (id != null) {
            // The bind index is the ordinal plus one because SQLite parameters start at 1; id,
            // ordinal 0, goes to index 1.
            stmt.bindString(1, id);
        }
 
        String u_ico = entity.getU_ico();
        if (u_ico != null) {
            stmt.bindString(2, u_ico);
        }
 
        String pwd = entity.getPwd();
        if (pwd != null) {
            stmt.bindString(3, pwd);
        }
 
        String tel = entity.getTel();
        if (tel != null) {
            stmt.bindString(4, tel);
        }
 
        String city = entity.getCity();
        if (city != null) {
            stmt.bindString(5, city);
        }
 
        String regdate = entity.getRegdate();
        if (regdate != null) {
            stmt.bindString(6, regdate);
        }
 
        Integer type = entity.getType();
        if (type != null) {
            // The Integer unboxes to long here; the null check above keeps the unboxing from
            // throwing.
            stmt.bindLong(7, type);
        }
 
        Integer free = entity.getFree();
        if (free != null) {
            stmt.bindLong(8, free);
        }
 
        String codes_id = entity.getCodes_id();
        if (codes_id != null) {
            stmt.bindString(9, codes_id);
        }
 
        String end_date = entity.getEnd_date();
        if (end_date != null) {
            stmt.bindString(10, end_date);
        }
 
        String begin_date = entity.getBegin_date();
        if (begin_date != null) {
            stmt.bindString(11, begin_date);
        }
 
        String business_scope = entity.getBusiness_scope();
        if (business_scope != null) {
            stmt.bindString(12, business_scope);
        }
 
        String company = entity.getCompany();
        if (company != null) {
            stmt.bindString(13, company);
        }
 
        String principal = entity.getPrincipal();
        if (principal != null) {
            stmt.bindString(14, principal);
        }
 
        String principal_tel = entity.getPrincipal_tel();
        if (principal_tel != null) {
            stmt.bindString(15, principal_tel);
        }
 
        String intro = entity.getIntro();
        if (intro != null) {
            stmt.bindString(16, intro);
        }
 
        String invite = entity.getInvite();
        if (invite != null) {
            stmt.bindString(17, invite);
        }
 
        String u_name = entity.getU_name();
        if (u_name != null) {
            stmt.bindString(18, u_name);
        }
 
        String astrict = entity.getAstrict();
        if (astrict != null) {
            stmt.bindString(19, astrict);
        }
 
        String s = entity.getS();
        if (s != null) {
            stmt.bindString(20, s);
        }
 
        Double s_money = entity.getS_money();
        if (s_money != null) {
            // S_money, ordinal 20, binds at index 21 as a double for the REAL column.
            stmt.bindDouble(21, s_money);
        }
 
        String p_type = entity.getP_type();
        if (p_type != null) {
            stmt.bindString(22, p_type);
        }
 
        String qq = entity.getQq();
        if (qq != null) {
            stmt.bindString(23, qq);
        }
 
        String wx = entity.getWx();
        if (wx != null) {
            stmt.bindString(24, wx);
        }
 
        String signature = entity.getSignature();
        if (signature != null) {
            stmt.bindString(25, signature);
        }
 
        String ewm = entity.getEwm();
        if (ewm != null) {
            stmt.bindString(26, ewm);
        }
 
        String account = entity.getAccount();
        if (account != null) {
            stmt.bindString(27, account);
        }
        // A and Dl are primitives, so they are always bound, at 28 and 29, which satisfies their
        // NOT NULL columns.
        stmt.bindLong(28, entity.getA());
        stmt.bindLong(29, entity.getDl());
 
        String dlfundate = entity.getDlfundate();
        if (dlfundate != null) {
            stmt.bindString(30, dlfundate);
        }
 
        String dlenddate = entity.getDlenddate();
        if (dlenddate != null) {
            // dlenddate, ordinal 30, is the last parameter, at index 31.
            stmt.bindString(31, dlenddate);
        }
    }

    /**
     * Mirror of the DatabaseStatement version, using the same index layout.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, Users entity) {
        // Same reason as in the other overload: stale bindings would otherwise survive for null
        // fields.
        stmt.clearBindings();
 
        String id = entity.getId();
        if (id != null) {
            stmt.bindString(1, id);
        }
 
        String u_ico = entity.getU_ico();
        if (u_ico != null) {
            stmt.bindString(2, u_ico);
        }
 
        String pwd = entity.getPwd();
        if (pwd != null) {
            stmt.bindString(3, pwd);
        }
 
        String tel = entity.getTel();
        if (tel != null) {
            stmt.bindString(4, tel);
        }
 
        String city = entity.getCity();
        if (city != null) {
            stmt.bindString(5, city);
        }
 
        String regdate = entity.getRegdate();
        if (regdate != null) {
            stmt.bindString(6, regdate);
        }
 
        Integer type = entity.getType();
        if (type != null) {
            stmt.bindLong(7, type);
        }
 
        Integer free = entity.getFree();
        if (free != null) {
            stmt.bindLong(8, free);
        }
 
        String codes_id = entity.getCodes_id();
        if (codes_id != null) {
            stmt.bindString(9, codes_id);
        }
 
        String end_date = entity.getEnd_date();
        if (end_date != null) {
            stmt.bindString(10, end_date);
        }
 
        String begin_date = entity.getBegin_date();
        if (begin_date != null) {
            stmt.bindString(11, begin_date);
        }
 
        String business_scope = entity.getBusiness_scope();
        if (business_scope != null) {
            stmt.bindString(12, business_scope);
        }
 
        String company = entity.getCompany();
        if (company != null) {
            stmt.bindString(13, company);
        }
 
        String principal = entity.getPrincipal();
        if (principal != null) {
            stmt.bindString(14, principal);
        }
 
        String principal_tel = entity.getPrincipal_tel();
        if (principal_tel != null) {
            stmt.bindString(15, principal_tel);
        }
 
        String intro = entity.getIntro();
        if (intro != null) {
            stmt.bindString(16, intro);
        }
 
        String invite = entity.getInvite();
        if (invite != null) {
            stmt.bindString(17, invite);
        }
 
        String u_name = entity.getU_name();
        if (u_name != null) {
            stmt.bindString(18, u_name);
        }
 
        String astrict = entity.getAstrict();
        if (astrict != null) {
            stmt.bindString(19, astrict);
        }
 
        String s = entity.getS();
        if (s != null) {
            stmt.bindString(20, s);
        }
 
        Double s_money = entity.getS_money();
        if (s_money != null) {
            stmt.bindDouble(21, s_money);
        }
 
        String p_type = entity.getP_type();
        if (p_type != null) {
            stmt.bindString(22, p_type);
        }
 
        String qq = entity.getQq();
        if (qq != null) {
            stmt.bindString(23, qq);
        }
 
        String wx = entity.getWx();
        if (wx != null) {
            stmt.bindString(24, wx);
        }
 
        String signature = entity.getSignature();
        if (signature != null) {
            stmt.bindString(25, signature);
        }
 
        String ewm = entity.getEwm();
        if (ewm != null) {
            stmt.bindString(26, ewm);
        }
 
        String account = entity.getAccount();
        if (account != null) {
            stmt.bindString(27, account);
        }
        // Bound without a check, as in the other overload, since A and Dl cannot be null.
        stmt.bindLong(28, entity.getA());
        stmt.bindLong(29, entity.getDl());
 
        String dlfundate = entity.getDlfundate();
        if (dlfundate != null) {
            stmt.bindString(30, dlfundate);
        }
 
        String dlenddate = entity.getDlenddate();
        if (dlenddate != null) {
            stmt.bindString(31, dlenddate);
        }
    }

    /**
     * Reads the primary key from the ID column at the row's offset without building an entity, and
     * returns null if that column is NULL.
     */
    @Override
    public String readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    /**
     * Builds a new Users from one row, reading columns offset+0 through offset+30. The offset lets
     * this entity's columns start partway through the row, so with offset 5, s_money is read from
     * column 25.
     */
    @Override
    public Users readEntity(Cursor cursor, int offset) {
        // Arguments must follow the constructor's parameter order. Each nullable column maps SQL
        // NULL to Java null rather than to 0 or text, while a and dl are read directly because
        // their columns cannot be NULL.
        Users entity = new Users( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // u_ico
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // pwd
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // tel
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // city
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // regdate
            cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6), // type
            cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7), // free
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // codes_id
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // end_date
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // begin_date
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // business_scope
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // company
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // principal
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // principal_tel
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // intro
            cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16), // invite
            cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17), // u_name
            cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18), // astrict
            cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19), // s
            cursor.isNull(offset + 20) ? null : cursor.getDouble(offset + 20), // s_money
            cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21), // p_type
            cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22), // qq
            cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23), // wx
            cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24), // signature
            cursor.isNull(offset + 25) ? null : cursor.getString(offset + 25), // ewm
            cursor.isNull(offset + 26) ? null : cursor.getString(offset + 26), // account
            cursor.getInt(offset + 27), // a
            cursor.getInt(offset + 28), // dl
            cursor.isNull(offset + 29) ? null : cursor.getString(offset + 29), // dlfundate
            cursor.isNull(offset + 30) ? null : cursor.getString(offset + 30) // dlenddate
        );
        return entity;
    }
     
    /**
     * Overwrites every field of an existing Users in place from the row, using the same offsets as
     * the constructor path, so no field keeps an earlier value.
     */
    @Override
    public void readEntity(Cursor cursor, Users entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setU_ico(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setPwd(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setTel(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setCity(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setRegdate(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        // The getInt result is boxed into an Integer only when the column is not NULL; otherwise
        // type is set to null.
        entity.setType(cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6));
        entity.setFree(cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7));
        entity.setCodes_id(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setEnd_date(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setBegin_date(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setBusiness_scope(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setCompany(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setPrincipal(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setPrincipal_tel(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setIntro(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setInvite(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setU_name(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
        entity.setAstrict(cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18));
        entity.setS(cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19));
        entity.setS_money(cursor.isNull(offset + 20) ? null : cursor.getDouble(offset + 20));
        entity.setP_type(cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21));
        entity.setQq(cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22));
        entity.setWx(cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23));
        entity.setSignature(cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24));
        entity.setEwm(cursor.isNull(offset + 25) ? null : cursor.getString(offset + 25));
        entity.setAccount(cursor.isNull(offset + 26) ? null : cursor.getString(offset + 26));
        // No null check is made here: these columns are NOT NULL, so getInt reads a stored number.
        entity.setA(cursor.getInt(offset + 27));
        entity.setDl(cursor.getInt(offset + 28));
        entity.setDlfundate(cursor.isNull(offset + 29) ? null : cursor.getString(offset + 29));
        entity.setDlenddate(cursor.isNull(offset + 30) ? null : cursor.getString(offset + 30));
     }
    
    /**
     * The key is the text ID set by the caller. The SQLite rowId from the insert is therefore
     * ignored and the entity's existing id is returned as the key.
     */
    @Override
    protected final String updateKeyAfterInsert(Users entity, long rowId) {
        return entity.getId();
    }
    
    /**
     * Returns null for a null entity instead of throwing; otherwise returns its ID, which may
     * itself be null.
     */
    @Override
    public String getKey(Users entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /**
     * True only once the entity's ID has been set.
     */
    @Override
    public boolean hasKey(Users entity) {
        return entity.getId() != null;
    }

    /**
     * Reports to AbstractDao that Users entities may be updated.
     */
    @Override    
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
