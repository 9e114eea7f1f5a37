/*
 * Requests the detailed custom settings of one friend, identified by friendUserId; reply handling
 * is inherited.
 */
package com.tencent.gamehelper.netscene;

import java.util.HashMap;
import java.util.Map;

public class DetailCustomSettingScene extends BaseNetScene {

    private Map<String, Object> requestParams = new HashMap<String, Object>();

    public DetailCustomSettingScene(long friendUserId) {
        requestParams.put("friendUserId", friendUserId);
    }

    @Override
    public String getSceneCmd() {
        return "/play/detailcustomsetting";
    }

    @Override
    protected Map<String, Object> getRequestParams() {
        return requestParams;
    }
}
