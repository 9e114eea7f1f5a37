package com.tencent.common.util;

import com.tencent.gamehelper.base.foundationutil.DataUtil;

import java.util.Map;
import java.util.Random;

import org.json.JSONObject;

/**
 * Safe reads of JSON fields and number/colour strings, plus URL query helpers, under the names
 * these callers use; {@link DataUtil} does the work. Longs are read from the field's text so ids
 * above 2^53 keep every digit; a missing or malformed value gives 0 or the default.
 */
public class JsonUtil {

    public static final Random random = DataUtil.sRandom;

    // ---- JSON fields ----

    public static long getLong(JSONObject object, String name) {
        return object == null ? 0L : DataUtil.accurateOptLong(object, name);
    }

    public static long getLong(JSONObject object, String name, long defaultValue) {
        return object == null ? defaultValue : DataUtil.accurateOptLong(object, name, defaultValue);
    }

    public static long optLong(JSONObject object, String name) {
        return getLong(object, name);
    }

    public static long optLong(JSONObject object, String name, long defaultValue) {
        return getLong(object, name, defaultValue);
    }

    public static long readLong(JSONObject object, String name) {
        return getLong(object, name);
    }

    public static long readLongOrDefault(JSONObject object, String name, long defaultValue) {
        return getLong(object, name, defaultValue);
    }

    /** An int field of a JSON text; 0 when the text or field is missing or malformed. */
    public static int readInt(String json, String name) {
        return DataUtil.parseIntValue(json, name);
    }

    // ---- strings ----

    public static int parseInt(String value) {
        return DataUtil.optInt(value);
    }

    public static long parseLong(String value) {
        return DataUtil.optLong(value);
    }

    public static long toLong(String value) {
        return DataUtil.optLong(value);
    }

    /** The number a string holds, 0 when it holds none. */
    public static long toStringValue(String value) {
        return DataUtil.optLong(value);
    }

    /** True for a non-empty string of digits only. */
    public static boolean isNumber(String value) {
        return value != null && !value.isEmpty() && DataUtil.isNumeric(value);
    }

    /** A colour given as decimal digits of its hex value; black when empty or malformed. */
    public static int toColor(String value) {
        return DataUtil.parseStringToColor(value);
    }

    public static int parseColor(String value) {
        return DataUtil.parseStringToColor(value);
    }

    // ---- URLs ----

    /** "k=v&" for each entry, URL-encoded when encode is true. */
    public static String buildQuery(Map<String, Object> params, boolean encode) {
        return DataUtil.parseUrlQuery(params, encode);
    }

    /** URL-encodes the text (UTF-8). */
    public static String encodeSafe(String value) {
        return DataUtil.getUrlEncodeValue(value);
    }

    /** MD5 hex of the URL, for a file name. */
    public static String hashUrl(String url) {
        return DataUtil.getMD5(url == null ? "" : url);
    }
}
