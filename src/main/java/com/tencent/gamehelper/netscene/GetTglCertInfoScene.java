/*
 * Builds a request for a friend's certification info keyed by friendUserId. Only the command and
 * parameters are overridden, so response handling is inherited from the base class.
 */
package com.tencent.gamehelper.netscene;

import java.util.HashMap;
import java.util.Map;

public class GetTglCertInfoScene extends BaseNetScene {
    private HashMap<String, Object> params = new HashMap<>();

    public GetTglCertInfoScene(long friendUserId) {
        this.params.put("friendUserId", friendUserId);
    }

    @Override // com.tencent.gamehelper.netscene.BaseNetScene
    public String getSceneCmd() {
        return "/play/getusertglcertinfo";
    }

    @Override // com.tencent.gamehelper.netscene.BaseNetScene
    protected Map<String, Object> getRequestParams() {
        return this.params;
    }
}
