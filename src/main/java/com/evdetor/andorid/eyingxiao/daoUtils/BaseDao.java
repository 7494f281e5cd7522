package com.evdetor.andorid.eyingxiao.daoUtils;

import android.content.Context;

import com.evdetor.andorid.eyingxiao.entity.DaoMaster;
import com.evdetor.andorid.eyingxiao.entity.DaoSession;

import org.greenrobot.greendao.AbstractDao;

import java.util.List;

/**
 * Common greenDAO access for the managers. Every manager shares one DaoSession on one database
 * file, whichever entity class it is asked about.
 */
public class BaseDao {
    private static final String DB_NAME = "eyingxiao.db";
    private static DaoSession session;

    public DaoSession daoSession;

    public BaseDao(Context context) {
        daoSession = getSession(context);
    }

    private static synchronized DaoSession getSession(Context context) {
        if (session == null) {
            if (context == null) {
                throw new IllegalStateException("Daoutil.init(Context) must be called first");
            }
            session = DaoMaster.newDevSession(context.getApplicationContext(), DB_NAME);
        }
        return session;
    }

    /**
     * 查询所有. Returns null when the table is empty, which the callers treat as "no data"
     * (e.g. no logged-in user).
     */
    public <T> List<T> QueryAll(Class<T> cls) {
        List<T> list = daoSession.loadAll(cls);
        return list.isEmpty() ? null : list;
    }

    /**
     * 插入一条; a row with the same key is replaced.
     */
    public void insertObject(Object obj) {
        daoSession.insertOrReplace(obj);
    }

    /**
     * 批量插入 in one transaction; rows with the same key are replaced.
     */
    public void insertMultObject(List<?> list) {
        if (list == null || list.isEmpty()) {
            return;
        }
        AbstractDao dao = daoSession.getDao(list.get(0).getClass());
        dao.insertOrReplaceInTx(list);
    }

    public void updateObject(Object obj) {
        daoSession.update(obj);
    }

    public void deleteObject(Object obj) {
        daoSession.delete(obj);
    }

    public <T> void deleteAll(Class<T> cls) {
        daoSession.deleteAll(cls);
    }
}
