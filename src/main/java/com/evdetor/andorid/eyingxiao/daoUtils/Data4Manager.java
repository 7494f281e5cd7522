/*
 * Hands the Context to BaseDao and adds no members of its own.
 */
package com.evdetor.andorid.eyingxiao.daoUtils;

import android.content.Context;

public class Data4Manager extends BaseDao {
    public Data4Manager(Context context)
    {
        super(context);
    }
}
