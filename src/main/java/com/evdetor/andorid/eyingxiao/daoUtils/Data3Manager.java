/*
 * Reads and deletes Data3 rows whose Type column equals a given string, using the daoSession
 * inherited from BaseDao. Both methods print exceptions instead of throwing them.
 */
package com.evdetor.andorid.eyingxiao.daoUtils;

import android.content.Context;

import com.evdetor.andorid.eyingxiao.entity.Data3;
import com.evdetor.andorid.eyingxiao.entity.Data3Dao;

import java.util.List;

import org.greenrobot.greendao.query.DeleteQuery;
import org.greenrobot.greendao.query.QueryBuilder;

public class Data3Manager extends BaseDao {
    public Data3Manager(Context context)
    {
        super(context);
    }

    public List<Data3> getDataByType(String type){
        QueryBuilder<Data3> qb = daoSession.getData3Dao().queryBuilder();
        int count = 0;
        try {
            qb.where(Data3Dao.Properties.Type.eq(type));

            // The query runs once only to count matches. If building or running it throws, count
            // stays 0 and null is returned.
            count = qb.list().size();
        }catch (Exception e){
            e.printStackTrace();
        }
        // With matches, the query runs a second time to produce the returned list. No matches
        // gives null, not an empty list.
        if (count > 0) {
            return qb.list();
        }
        return null;
    }

    public void DeleteByType(String type){
        QueryBuilder<Data3> qb=daoSession.getData3Dao().queryBuilder();
        try {
            qb.where(Data3Dao.Properties.Type.eq(type));
            DeleteQuery<Data3> bd = qb.buildDelete();
            // Deletes in the database without detaching entities, so objects already in the
            // session cache can outlive their rows.
            bd.executeDeleteWithoutDetachingEntities();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

    }
}
