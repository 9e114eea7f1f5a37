package com.tencent.common.util;

import android.content.Context;

import com.tencent.gamehelper.base.foundationutil.DataUtil;
import com.tencent.gamehelper.manager.AccountMgr;

import org.json.JSONObject;

/**
 * Id and number parsing for account and battle data: user ids from text, longs from JSON
 * fields (read from their text so large ids keep every digit), colour values.
 */
public class DeviceUtil {

    public static long toLong(String value) {
        return DataUtil.optLong(value);
    }

    public static long parseLong(String value) {
        return DataUtil.optLong(value);
    }

    public static long parseUserId(String userId) {
        return DataUtil.optLong(userId);
    }

    public static long formatId(String id) {
        return DataUtil.optLong(id);
    }

    public static long getLong(JSONObject object, String name) {
        return object == null ? 0L : DataUtil.accurateOptLong(object, name);
    }

    public static long optLong(JSONObject object, String name, long defaultValue) {
        return object == null ? defaultValue : DataUtil.accurateOptLong(object, name, defaultValue);
    }

    /** A colour sent as the decimal digits of its RGB value; 0 when malformed. */
    public static long parseColorValue(String value) {
        return DataUtil.optLong(value);
    }

    /** The signed-in user's id on this device, 0 when signed out. */
    public static long getDeviceInfo(Context context) {
        return DataUtil.optLong(AccountMgr.getUserId());
    }
}
