package com.tencent.gamehelper.base.foundationutil;

import org.json.JSONObject;

/**
 * Long fields of JSON objects, read from their text so large ids keep every digit; 0 when the
 * object or field is missing or malformed.
 */
public class JsonUtil {

    public static long optLong(JSONObject object, String name) {
        return object == null ? 0L : DataUtil.accurateOptLong(object, name);
    }
}
