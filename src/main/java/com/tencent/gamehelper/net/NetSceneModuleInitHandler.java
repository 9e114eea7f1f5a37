/*
 * Hands the given Android Context to NetSceneModule through one static init call.
 */
package com.tencent.gamehelper.net;

import android.content.Context;

import com.tencent.gamehelper_foundation.netscene.NetSceneModule;

public class NetSceneModuleInitHandler {

    public static void init(Context context) {
        NetSceneModule.setContext(context);
    }
}
