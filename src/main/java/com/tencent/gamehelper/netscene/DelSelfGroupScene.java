/*
 * Sends a request to delete a self group for a role, taking the user id from the current platform
 * account. onNetEnd ignores the reply and returns 0.
 */
package com.tencent.gamehelper.netscene;

import com.tencent.gamehelper.manager.AccountMgr;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 删除自己群组
 */
public class DelSelfGroupScene extends BaseNetScene {
    private Map<String, Object> params = new HashMap<>();

    public DelSelfGroupScene(long roleId, long groupId) {
        AccountMgr.PlatformAccountInfo platformAccountInfo = AccountMgr.getInstance().getPlatformAccountInfo();
        // With no platform account, userId is an empty string rather than a number, so the key is
        // still present in the map.
        params.put("userId", platformAccountInfo == null ? "":platformAccountInfo.userId);
        params.put("roleId", roleId);
        params.put("groupId", groupId);
    }

    @Override
    public String getSceneCmd() {
        return "/game/delselfgroup";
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
