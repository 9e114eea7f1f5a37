package com.tencent.game.utils;

import com.tencent.g4p.utils.JsonUtil;

import java.lang.reflect.Type;

/**
 * Gson conversion for the chat and team models; {@link JsonUtil} does the work.
 */
public class GsonUtil {

    public static <T> T fromJson(String json, Class<T> clazz) {
        return JsonUtil.fromJson(json, clazz);
    }

    /** For generic types such as lists, given by a TypeToken's type. */
    public static <T> T fromJsonType(String json, Type type) {
        return JsonUtil.fromJson(json, type);
    }

    public static String toJson(Object object) {
        return JsonUtil.toJson(object);
    }
}
