/*
 * Receives each parsed JSON reply of a DeprecatedNetScene, through the instance
 * CompatNetSceneConfig holds.
 */
package com.tencent.gamehelper_foundation.netscene;

import org.json.JSONObject;

public interface CompatNetSceneErrorHandler {

    void handleErrorCode(JSONObject errorCode, DeprecatedNetScene netScene);
}
