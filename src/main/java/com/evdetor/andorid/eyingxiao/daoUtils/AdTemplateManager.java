/*
 * Hands the Context to BaseDao and adds no members of its own.
 */
package com.evdetor.andorid.eyingxiao.daoUtils;

import android.content.Context;

public class AdTemplateManager extends BaseDao {
    public AdTemplateManager(Context context)
    {
        super(context);
    }


}
