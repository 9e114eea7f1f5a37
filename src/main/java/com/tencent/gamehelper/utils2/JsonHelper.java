package com.tencent.gamehelper.utils2;

import com.tencent.g4p.utils.JsonUtil;

import java.lang.reflect.Type;

/**
 * Gson conversion between JSON text and request/response objects; {@link JsonUtil} does the work.
 */
public class JsonHelper {

    public static <T> T fromJson(String json, Class<T> clazz) {
        return JsonUtil.fromJson(json, clazz);
    }

    public static <T> T fromJson(String json, Type type) {
        return JsonUtil.fromJson(json, type);
    }

    public static String toJson(Object object) {
        return JsonUtil.toJson(object);
    }
}
