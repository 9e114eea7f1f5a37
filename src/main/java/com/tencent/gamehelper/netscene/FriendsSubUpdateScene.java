/*
 * Sends roleId and tgrRoleId to the friends subscription update command; onNetEnd does not use the
 * reply and returns 0.
 */
package com.tencent.gamehelper.netscene;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class FriendsSubUpdateScene extends BaseNetScene {
    /**
     * Package-visible, so code in the same package can read or change the map after construction.
     */
    Map<String, Object> params = new HashMap<>();
    private long tgrRoleId;

    public FriendsSubUpdateScene(long roleId, long tgrRoleId) {
        this.tgrRoleId = tgrRoleId;
        params.put("roleId", roleId);
        params.put("tgrRoleId", this.tgrRoleId);
    }

    @Override
    public String getSceneCmd() {
        return "/game/friendssubupdate";
    }

    @Override
    protected Map<String, Object> getRequestParams() {
        return params;
    }

    @Override
    protected int onNetEnd(int result, int returnCode, String returnMsg, JSONObject data) {
        return 0;
    }
}
