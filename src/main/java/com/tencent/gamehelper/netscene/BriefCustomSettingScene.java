/*
 * Describes one request: getSceneCmd gives the server path, and getRequestParams returns the map
 * that holds the friend user id set in the constructor.
 */
package com.tencent.gamehelper.netscene;

import java.util.HashMap;
import java.util.Map;

public class BriefCustomSettingScene extends BaseNetScene
{
    private Map<String, Object> params = new HashMap();

    public BriefCustomSettingScene(long friendUserId) {
        params.put("friendUserId", friendUserId);
    }

    @Override
    public String getSceneCmd() {
        return "/play/briefcustomsetting";
    }

    @Override
    protected Map<String, Object> getRequestParams() {
        return this.params;
    }
}
