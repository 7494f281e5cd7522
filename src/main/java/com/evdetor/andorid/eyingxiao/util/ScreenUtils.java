/*
 * Reads screen size in pixels from the context's display metrics, and the status bar height from
 * the system's own "status_bar_height" dimension.
 */
package com.evdetor.andorid.eyingxiao.util;

import android.content.Context;

public class ScreenUtils {

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * 状态栏高度 (px), 0 when the system does not tell it.
     */
    public static int getStatusHeight(Context context) {
        // getIdentifier returns 0 when the system has no such resource.
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }
}
