/*
 * Config reply; it does not extend BaseResp, so CommonObserver cannot take it.
 */
package com.tencent.tga.liveplugin.networkutil.retrofit.resp;

import com.google.gson.JsonObject;

public class CfgResp {
    public int result;
    public JsonObject config_key;
}
