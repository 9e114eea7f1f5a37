package com.tencent.gamehelper.utils;

import android.content.Context;

import com.tencent.gamehelper.ui.login.LogoutHelper;

/**
 * Sending the user back to sign in, and opening a web page for the signed-in account.
 */
public class LoginUtil {

    /** The login is no longer valid: signs out and shows the login screen. */
    public static void relogin(Context context, boolean autoLogin) {
        LogoutHelper.INSTANCE.loginState30003(autoLogin);
    }

    public static void openUrl(Context context, String title, String url) {
        TGTUtils.openUrl(context, title, url);
    }
}
