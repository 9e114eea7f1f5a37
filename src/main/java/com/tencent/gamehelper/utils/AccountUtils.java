package com.tencent.gamehelper.utils;

import android.content.Context;

import com.tencent.gamehelper.ui.login.LogoutHelper;

/**
 * The pay SDK reported that the login is no longer valid: the user is signed out and sent to
 * the login screen.
 */
public class AccountUtils {

    public static void onLoginExpired(Context context) {
        LogoutHelper.INSTANCE.loginState30003(false);
    }

    public static void onLoginInvalid(Context context) {
        LogoutHelper.INSTANCE.loginState30003(false);
    }

    public static void clearLoginInfo(Context context) {
        LogoutHelper.INSTANCE.loginState30003(false);
    }
}
