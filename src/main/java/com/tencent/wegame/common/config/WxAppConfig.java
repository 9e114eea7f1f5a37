package com.tencent.wegame.common.config;

import com.tencent.gamehelper.config.AppConfig;

/**
 * The WeChat app id of this app.
 */
public class WxAppConfig {
    public static final String APP_ID = AppConfig.wechatAppId;
}
