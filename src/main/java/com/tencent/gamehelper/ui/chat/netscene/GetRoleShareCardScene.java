/*
 * Request for the role share card command under the group path. One role id goes into a final map
 * at construction, and the map is returned as is.
 */
package com.tencent.gamehelper.ui.chat.netscene;

import com.tencent.gamehelper.netscene.BaseNetScene;

import java.util.HashMap;
import java.util.Map;

public class GetRoleShareCardScene extends BaseNetScene {

    private final Map<String, Object> params = new HashMap<>();

    public GetRoleShareCardScene(long roleId) {
        params.put("roleId", roleId);
    }

    @Override
    protected Map<String, Object> getRequestParams() {
        return params;
    }

    @Override
    public String getSceneCmd() {
        return "/game/group/getrolesharecard.php";
    }
}
