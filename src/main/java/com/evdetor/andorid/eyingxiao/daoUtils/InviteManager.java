/*
 * Hands the Context to BaseDao and adds no members of its own.
 */
package com.evdetor.andorid.eyingxiao.daoUtils;

import android.content.Context;

public class InviteManager extends BaseDao {
    public InviteManager(Context context)
    {
        super(context);
    }
}
