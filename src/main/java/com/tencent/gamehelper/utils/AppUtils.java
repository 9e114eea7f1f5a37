package com.tencent.gamehelper.utils;

import com.tencent.gamehelper.MainApplication;
import com.tencent.gamehelper.manager.AccountMgr;

/**
 * Whether this process lacks the state the main screens need (the application was not set up
 * or nobody is signed in), in which case a pushed link has to go through the start screen.
 */
public class AppUtils {

    public static boolean isAppProcessInvalid() {
        return MainApplication.getInstance() == null || AccountMgr.getInstance().getPlatformAccountInfo() == null;
    }
}
