/*
 * Hands the Context to BaseDao and adds no members of its own.
 */
package com.evdetor.andorid.eyingxiao.daoUtils;

import android.content.Context;

public class SumManager2 extends BaseDao {
    public SumManager2(Context context)
    {
        super(context);
    }
}
