/*
 * Wraps the Users DAO from the inherited daoSession. Only update and deleteById are public.
 * Loading by key, querying by the Tel column, batch deletion and key lookup are private helpers.
 */
package com.evdetor.andorid.eyingxiao.daoUtils;

import android.content.Context;
import android.util.Log;

import com.evdetor.andorid.eyingxiao.entity.Users;
import com.evdetor.andorid.eyingxiao.entity.UsersDao;

import java.util.List;

import org.greenrobot.greendao.query.QueryBuilder;

public class UserManager extends BaseDao {

    public UserManager(Context context)
    {
        super(context);
    }

    private Users loadById(String id) {
        // greenDAO load returns null when no row has this key.
        return daoSession.getUsersDao().load(id);
    }

    /**
     * Returns null when nothing matches.
     */
    private List<Users> getUsersByTel(String tel){
        QueryBuilder<Users> qb = daoSession.getUsersDao().queryBuilder();

        int count = 0;
        qb.where(UsersDao.Properties.Tel.eq(tel));
        // The query executes here for the count and again below for the result.
        count = qb.list().size();
        if (count > 0) {
            return qb.list();
        }
        return null;
    }



    public boolean update(Users user) {
        try {
            // Any exception from the DAO is logged under tag lxq with a fixed "update failed"
            // message and becomes false.
            daoSession.getUsersDao().update(user);
        } catch (Exception e) {
            Log.e("lxq","更新失败");
            return false;
        }
        return true;
    }


    public void deleteById(String id) {

        daoSession.getUsersDao().deleteByKey(id);
    }

    private void deleteByIds(List<String> ids) {

        // Deletes all the given keys inside one transaction.
        daoSession.getUsersDao().deleteByKeyInTx(ids);
    }
    private String getID(Users user) {
        return daoSession.getUsersDao().getKey(user);
    }
}
