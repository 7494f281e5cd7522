package com.evdetor.andorid.eyingxiao.util;

import com.google.gson.Gson;

import java.lang.reflect.Type;

/**
 * Gson wrapper. A String turns into its quoted JSON literal ("error" -> "\"error\""), which is
 * what the server's replies are compared with.
 */
public class JsonUtil {
    private static final Gson gson = new Gson();

    public static String ObjToJson(Object obj) {
        return gson.toJson(obj);
    }

    /**
     * type is a Class (Users.class) or a TypeToken's type (List of Combo).
     */
    public static <T> T JsonToObj(String json, Type type) {
        return gson.fromJson(json, type);
    }
}
