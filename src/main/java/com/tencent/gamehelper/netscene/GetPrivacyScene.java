/*
 * Requests /user/getprivacy using the user_id and token strings stored in ConfigManager.
 */
package com.tencent.gamehelper.netscene;

import com.tencent.gamehelper.global.ConfigManager;

import java.util.HashMap;
import java.util.Map;

public class GetPrivacyScene extends BaseNetScene {
    private Map<String, Object> map = new HashMap();

    public String getSceneCmd() {
        return "/user/getprivacy";
    }

    /**
     * Both values are read once here, so later config changes do not reach this request.
     */
    public GetPrivacyScene() {
        this.map.put("userId", ConfigManager.getInstance().getStringConfig("user_id"));
        this.map.put("token", ConfigManager.getInstance().getStringConfig("token"));
    }

    protected Map<String, Object> getRequestParams() {
        return this.map;
    }
}
