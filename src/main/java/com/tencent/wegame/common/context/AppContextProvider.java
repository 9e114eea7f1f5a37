package com.tencent.wegame.common.context;

import android.content.Context;

/**
 * The application context, for code that only needs resources or strings.
 */
public class AppContextProvider {

    public static Context getInstance() {
        return AppContextHolder.getAppContext();
    }
}
