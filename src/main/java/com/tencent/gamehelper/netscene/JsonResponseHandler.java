/*
 * Callback that receives a parsed JSON reply together with the CachedJsonNetScene that produced
 * it.
 */
package com.tencent.gamehelper.netscene;

import org.json.JSONObject;

/**
 * json处理回调
 */
public interface JsonResponseHandler {
    void handleJson(JSONObject json, CachedJsonNetScene scene);
}
