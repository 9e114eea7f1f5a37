package com.tencent.wegame.common.config;

import android.content.Context;
import android.text.TextUtils;

import com.tencent.gamehelper.AppResources;
import com.tencent.wegame.common.context.AppContextHolder;

/**
 * The app's deep-link scheme, as in SCHEME + "://role_bind". It is read when the class is first
 * used: the value the Application put into AppCommonConfig, else the "scheme" string resource.
 */
public class RegionHelper {
    public static final String SCHEME = resolveScheme();

    private static String resolveScheme() {
        if (!TextUtils.isEmpty(AppCommonConfig.scheme)) {
            return AppCommonConfig.scheme;
        }
        Context context = AppContextHolder.getAppContext();
        return context != null ? context.getString(AppResources.StringIds.scheme) : "";
    }
}
