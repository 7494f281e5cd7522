/*
 * Declares the app's custom message permission name as a string constant.
 */
package com.evdetor.andorid.eyingxiao;

public final class Manifest {
    public static final class permission {
        public static final String JPUSH_MESSAGE = "com.evdetor.andorid.eyingxiao.permission.JPUSH_MESSAGE";
    }
}
