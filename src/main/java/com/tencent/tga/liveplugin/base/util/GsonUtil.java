package com.tencent.tga.liveplugin.base.util;

import com.google.gson.Gson;

/**
 * One shared Gson for the live plugin. fromJson returns null for bad input instead of throwing.
 */
public class GsonUtil {

    private static final Gson sGson = new Gson();

    public static Gson getGson() {
        return sGson;
    }

    public static String toJson(Object object) {
        return sGson.toJson(object);
    }

    public static <T> T fromJson(String json, Class<T> clazz) {
        try {
            return sGson.fromJson(json, clazz);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
