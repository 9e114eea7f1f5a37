/*
 * Requests /play/detailcustomsetting for one user, sending friendUserId as the only parameter.
 */
package com.tencent.gamehelper.netscene;

import java.util.HashMap;
import java.util.Map;

public class GetPersonSensitivityScene extends BaseNetScene {
    private Map<String, Object> params = new HashMap();

    public String getSceneCmd() {
        return "/play/detailcustomsetting";
    }

    public GetPersonSensitivityScene(long friendUserId) {
        this.params.put("friendUserId", Long.valueOf(friendUserId));
    }

    protected Map<String, Object> getRequestParams() {
        return this.params;
    }
}
