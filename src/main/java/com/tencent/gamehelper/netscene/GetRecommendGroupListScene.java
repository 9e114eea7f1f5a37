/*
 * Requests the recommended group list for a role; the constructor fills roleId and the show switch
 * into the map that getRequestParams returns unchanged.
 */
package com.tencent.gamehelper.netscene;

import java.util.HashMap;
import java.util.Map;

public class GetRecommendGroupListScene extends BaseNetScene {
    private HashMap<String, Object> params = new HashMap<>();
    public GetRecommendGroupListScene(long roleId, boolean isShow) {
        params.put("roleId", roleId);
        // The switch is sent as the integer 1 for true and 0 for false.
        params.put("switch", isShow ? 1 : 0);
    }

    @Override
    public String getSceneCmd() {
        return "/game/getrcmdgrouplist";
    }

    @Override
    protected Map<String, Object> getRequestParams() {
        return params;
    }
}
