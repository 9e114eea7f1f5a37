/*
 * Holds a share's target type and a Bundle of parameters that the channel factories fill. The
 * constructor stores the type both in a field and under KEY_SHARE_TYPE in the bundle. Every
 * addParams overload skips a null bundle, and the string and list overloads also skip empty
 * values, so a missing key means "not provided". The typed getters then return defaults: false, 0,
 * an empty string, an empty list or an empty Bundle. setParams replaces the bundle without
 * touching the type field, so getType keeps the constructor value.
 */
package com.tencent.gamehelper.social.core.bean;

import android.os.Bundle;
import android.text.TextUtils;

import java.util.ArrayList;

public class ShareEntity {

    public static final String KEY_SHARE_TYPE = "key_share_type";

    public static final int TYPE_NULL = -1;
    public static final int TYPE_QQ = 0;
    public static final int TYPE_Q_ZONE = 1;
    public static final int TYPE_Q_MINI = 2;
    public static final int TYPE_WX = 3;
    public static final int TYPE_PYQ = 4;
    public static final int TYPE_CONTACT = 5;
    public static final int TYPE_FRIENDS = 6;
    public static final int TYPE_GROUP = 7;
    public static final int TYPE_MOMENT = 8;
    public static final int TYPE_MOMENT_FORWARD = 9;

    private int type;
    /**
     * Package-private so the factories in QQShareEntity and WXShareEntity can write to it
     * directly.
     */
    Bundle params;

    protected static void addParams(Bundle bundle, String key, String value) {
        if (bundle != null && !TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
            bundle.putString(key, value);
        }
    }

    protected static void addParams(Bundle bundle, String key, boolean value) {
        if (bundle != null && !TextUtils.isEmpty(key)) {
            bundle.putBoolean(key, value);
        }
    }

    protected static void addParams(Bundle bundle, String key, int value) {
        if (bundle != null && !TextUtils.isEmpty(key)) {
            bundle.putInt(key, value);
        }
    }

    /**
     * Only a null bundle is skipped; the key is used as given, even if empty.
     */
    protected static void addParams(Bundle bundle, String key, long value) {
        if (bundle == null) {
            return;
        }

        bundle.putLong(key, value);
    }

    /**
     * Skips a null bundle or value; the key is not checked.
     */
    protected static void addParams(Bundle bundle, String key, Bundle value) {
        if (bundle != null && value != null) {
            bundle.putBundle(key, value);
        }
    }

    /**
     * An empty list is not stored, so getStringArrayParam later returns a new empty list.
     */
    protected static void addParams(Bundle bundle, String key, ArrayList<String> value) {
        if (bundle == null || TextUtils.isEmpty(key) || value == null || value.size() == 0) {
            return;
        }

        bundle.putStringArrayList(key, value);
    }

    public ShareEntity(int type) {
        this.type = type;
        params = new Bundle();
        addParams(params, KEY_SHARE_TYPE, type);
    }

    public boolean getBooleanParam(String key) {
        if (params != null && params.containsKey(key)) {
            return params.getBoolean(key);
        }

        return false;
    }

    public Bundle getBundleParam(String key) {
        if (params != null && params.containsKey(key)) {
            return params.getBundle(key);
        }

        // The fallback is a new Bundle each time, so writes to it never reach params.
        return new Bundle();
    }

    public int getIntParam(String key) {
        if (params != null && params.containsKey(key)) {
            return params.getInt(key);
        }

        return 0;
    }

    public long getLongParam(String key) {
        if (params != null && params.containsKey(key)) {
            return params.getLong(key);
        }

        return 0;
    }

    public Bundle getParams() {
        return params;
    }

    public ArrayList<String> getStringArrayParam(String key) {
        if (params != null && params.containsKey(key)) {
            return params.getStringArrayList(key);
        }

        return new ArrayList<>();
    }

    public String getStringParam(String key) {
        if (params != null && params.containsKey(key)) {
            return params.getString(key);
        }

        // The "" default matches addParams treating empty strings as absent, so callers see ""
        // either way.
        return "";
    }

    public int getType() {
        return type;
    }

    public void setParams(Bundle params) {
        this.params = params;
    }

}
