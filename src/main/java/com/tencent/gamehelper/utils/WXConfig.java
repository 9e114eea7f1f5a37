package com.tencent.gamehelper.utils;

/**
 * The WeChat app id of this app; see {@link AppIdConfig}.
 */
public class WXConfig {

    public static String getAppId() {
        return AppIdConfig.getWechatAppId();
    }
}
