/*
 * Hands the Context to BaseDao and adds no members of its own.
 */
package com.evdetor.andorid.eyingxiao.daoUtils;

import android.content.Context;

public class Data2Manager extends BaseDao {
    public Data2Manager(Context context)
    {
        super(context);
    }
}
