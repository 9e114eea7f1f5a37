package com.tencent.gamehelper.utils;

/**
 * Whether a pushed chat may not be opened: not while the login has failed or nobody is signed in.
 */
public class LaunchGuard {

    public static boolean shouldBlock() {
        return AppDurationUtil.isLoginStateFailureOrLogout();
    }
}
