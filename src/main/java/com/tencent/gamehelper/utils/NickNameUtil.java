/*
 * Builds a deregistered user's display name: null gives the bare "用户已注销" label, that label is
 * returned unchanged, and other names get "(已注销)" appended, e.g. "abc" becomes "abc(已注销)".
 */
package com.tencent.gamehelper.utils;

import android.text.TextUtils;

public class NickNameUtil {
    public static String getUnregisterName(String nickName) {
        if (TextUtils.equals(nickName, "用户已注销")) {
            return nickName;
        }
        String str;
        if (nickName == null) {
            str = "用户已注销";
            return str;
        } else {
            str = nickName + "(已注销)";
            return str;
        }
    }
}
