package com.tencent.gamehelper.module.interfaces;

import android.content.Context;

import com.tencent.gamehelper.module.PGModuleInterface;

/**
 * Business services the app shell offers to the other modules.
 */
public interface IBizModule extends PGModuleInterface {
    String getMSDKParams();

    Object getPGValue(String key);

    String getUrlWithLogin(String url);

    boolean routeTo(Context context, String url);
}
