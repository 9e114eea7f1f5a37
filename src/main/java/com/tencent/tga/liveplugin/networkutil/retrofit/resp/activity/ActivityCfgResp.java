/*
 * Activity payload carried in BaseResp.data, with both parts kept as raw JsonObjects.
 */
package com.tencent.tga.liveplugin.networkutil.retrofit.resp.activity;

import com.google.gson.JsonObject;

public class ActivityCfgResp {
    public JsonObject activityCfgData;
    public JsonObject activityUserData;
}
