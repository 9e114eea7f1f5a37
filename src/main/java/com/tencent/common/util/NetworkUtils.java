package com.tencent.common.util;

import android.content.Context;

/**
 * Whether a network is connected; see {@link NetworkUtil}.
 */
public class NetworkUtils {

    public static boolean isNetworkAvailable(Context context) {
        return NetworkUtil.isNetworkAvailable(context);
    }
}
