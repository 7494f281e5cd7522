package com.evdetor.andorid.eyingxiao.util;

import android.util.Base64;

public class Base64Coder {

    /**
     * Base64 of the bytes, broken into lines of 76 characters.
     */
    public static String encodeLines(byte[] in) {
        return Base64.encodeToString(in, Base64.DEFAULT);
    }
}
