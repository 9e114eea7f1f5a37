/*
 * Callback contract that receives a request's error code, sub code, message, JSON payload and a
 * user data object.
 */
package com.tencent.gamehelper.netscene;

import org.json.JSONObject;

public abstract interface NetEndListener extends com.tencent.gamehelper_foundation.netscene.INetSceneCallback
{
    public abstract void onNetEnd(int errCode, int errSubCode, String msg, JSONObject data, Object userData);
}
