/*
 * Builds the /ugc/ugcmmomentlist request. The constructor packs its arguments into one map,
 * getRequestParams returns it, and onNetEnd returns 0 without parsing.
 */
package com.tencent.gamehelper.netscene;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class OasisWorkNewMomentListScene extends BaseNetScene {

    private Map<String, Object> params;

    public OasisWorkNewMomentListScene(String lastModId, int fromId, long userId, long productId, String roleId) {
        params = new HashMap<>();
        // Arguments go to keys by position, not by name: userId goes to fromId, roleId to fromIds,
        // productId to fromTime and fromId to sortType.
        params.put("ugcmId",lastModId);
        params.put("fromId",userId);
        params.put("fromIds",roleId);
        params.put("fromTime",productId);
        params.put("sortType",fromId);
    }

    @Override
    protected Map<String, Object> getRequestParams() {
        return this.params;
    }

    @Override
    public String getSceneCmd() {
        return "/ugc/ugcmmomentlist";
    }

    @Override
    protected int onNetEnd(int errCode, int errSubCode, String errMsg, JSONObject data) {
        return 0;
    }
}
