/*
 * Thin static wrappers around one shared Gson instance: they read JSON into a class or a generic
 * Type, and write any object back to JSON.
 */
package com.tencent.g4p.utils;

import com.google.gson.Gson;

import java.lang.reflect.Type;

public class JsonUtil {

    private static Gson gson = new Gson();

    public static <T> T fromJson(String json, Class<T> clazz) {
        return gson.fromJson(json, clazz);
    }

    public static <T> T fromJson(String json, Type type) {
        return gson.fromJson(json, type);
    }

    public static <T> String toJson(T t) {
        return gson.toJson(t);
    }
}
