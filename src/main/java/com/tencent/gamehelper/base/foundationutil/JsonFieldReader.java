package com.tencent.gamehelper.base.foundationutil;

import java.util.Random;

import org.json.JSONObject;

/**
 * Reads long ids from JSON fields and text; see {@link DataUtil}. Longs are read from the
 * field's text so large ids keep every digit; a missing or malformed value gives 0.
 */
public class JsonFieldReader {

    /** Shared source of packet sequence numbers and other random values. */
    public static final Random random = DataUtil.sRandom;

    public static long getLong(JSONObject object, String name) {
        return object == null ? 0L : DataUtil.accurateOptLong(object, name);
    }

    public static long readLong(JSONObject object, String name) {
        return getLong(object, name);
    }

    public static long parseLong(String value) {
        return DataUtil.optLong(value);
    }

    public static long toLong(String value) {
        return DataUtil.optLong(value);
    }
}
