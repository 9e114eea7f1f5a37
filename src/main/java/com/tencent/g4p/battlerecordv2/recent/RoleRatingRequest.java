/*
 * Describes a rating request for one role, mode and plan, returning the command path and the map
 * filled in the constructor.
 */
package com.tencent.g4p.battlerecordv2.recent;

import com.tencent.gamehelper.netscene.BaseNetScene;

import java.util.HashMap;
import java.util.Map;

public class RoleRatingRequest extends BaseNetScene {
    public RoleRatingRequest(long roleId, int mode, String plan)
    {
        params.put("roleId",roleId);
        params.put("mode",mode);
        // plan is stored as given, null included, since HashMap accepts null values.
        params.put("plan",plan);
    }

    @Override
    public String getSceneCmd() {
            return "/play/getdaterating";
        }

    @Override
    protected Map<String, Object> getRequestParams() {
        return params;
    }

    private Map<String, Object> params = new HashMap<>();
}
