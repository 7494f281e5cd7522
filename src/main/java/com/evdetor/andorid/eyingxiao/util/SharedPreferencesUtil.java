/*
 * Stores and reads strings and ints by key in a single private preferences file.
 */
package com.evdetor.andorid.eyingxiao.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * One preferences file for the whole app, as every key is shared between screens.
 */
public class SharedPreferencesUtil {
    private static final String NAME = "eyingxiao";

    private static SharedPreferences sp(Context context) {
        // MODE_PRIVATE keeps the file readable only by this app.
        return context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static void putString(Context context, String key, String value) {
        // apply() updates the in-memory values at once and writes to disk in the background, so an
        // immediate getString already sees the new value.
        sp(context).edit().putString(key, value).apply();
    }

    public static String getString(Context context, String key, String defValue) {
        // defValue is returned only when the key is absent; a key stored with another type makes
        // the getter throw ClassCastException.
        return sp(context).getString(key, defValue);
    }

    public static void putInt(Context context, String key, int value) {
        sp(context).edit().putInt(key, value).apply();
    }

    public static int getInt(Context context, String key, int defValue) {
        return sp(context).getInt(key, defValue);
    }
}
