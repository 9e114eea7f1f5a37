package com.tencent.common.util;

import org.json.JSONObject;

/**
 * Long ids from JSON fields and text; see
 * {@link com.tencent.gamehelper.base.foundationutil.DataUtil}.
 */
public class DataUtil {

    public static long getLong(JSONObject object, String name) {
        return object == null ? 0L : com.tencent.gamehelper.base.foundationutil.DataUtil.accurateOptLong(object, name);
    }

    public static long parseLong(String value) {
        return com.tencent.gamehelper.base.foundationutil.DataUtil.optLong(value);
    }
}
