/*
 * Requests the sub large groups for a role id and a group id, both sent as given.
 */
package com.tencent.gamehelper.netscene;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class SubLargeGroupsScene extends BaseNetScene
{
    private Map<String, Object> params = new HashMap();

    public SubLargeGroupsScene(long roleId, long groupId) {
        params.put("roleId", roleId);
        params.put("groupId", groupId);
    }

    @Override
    public String getSceneCmd() {
        return "/game/getsublargegroups";
    }

    @Override
    protected Map<String, Object> getRequestParams() {
        return params;
    }

    @Override
    protected int onNetEnd(int errCode, int errSubCode, String msg, JSONObject data) {
        // Returns 0 without reading the reply, so nothing is stored here.
        return 0;
    }
}
