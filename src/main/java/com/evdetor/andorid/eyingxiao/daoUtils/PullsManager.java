/*
 * Lists all Pulls rows sorted by the Date property in descending order.
 */
package com.evdetor.andorid.eyingxiao.daoUtils;

import android.content.Context;

import com.evdetor.andorid.eyingxiao.entity.PullsDao;

import java.util.List;

public class PullsManager extends BaseDao {
    public PullsManager(Context context)
    {
        super(context);
    }

    public List QueryAllDesc()
    {
        // Returns a raw List of Pulls entities; an empty table gives an empty list, not null.
        return daoSession.getPullsDao().queryBuilder()
                .orderDesc(PullsDao.Properties.Date)
                .list();
    }
}
